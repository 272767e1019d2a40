/*
 * Suspending wrapper that passes the given version straight to deleteVersionMods.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import com.soldezo.tropimonlauncher.game.version.installed.Version

suspend fun deleteModsDialogAction(version: Version) {
    deleteVersionMods(version)
}
