/*
 * Supplies composable labels for version management actions, each showing a localized string in
 * MarqueeText. The RowScope receiver means they can only be invoked inside a Row-like content
 * slot.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.components.MarqueeText

object VersionsManageLabels {
    internal val addNewGamePathLabel: @Composable RowScope.() -> Unit = {
        MarqueeText(text = stringResource(R.string.versions_manage_game_path_add_new))
    }

    internal val cleanupLabel: @Composable RowScope.() -> Unit = {
        MarqueeText(text = stringResource(R.string.versions_manage_cleanup))
    }
}
