/*
 * Wraps navigation3's defaultContentKey as a lambda accepting any key.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

import androidx.navigation3.runtime.defaultContentKey

val navEntryContentKey = { it: Any -> defaultContentKey(it) }
