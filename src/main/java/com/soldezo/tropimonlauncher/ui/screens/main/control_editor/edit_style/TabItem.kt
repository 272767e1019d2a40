/*
 * Identifies a tab only by the string resource ID of its title.
 */
package com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_style

import androidx.annotation.StringRes

data class TabItem(@StringRes val titleRes: Int)
