/*
 * Suspending wrapper that passes the given version straight to deleteVersionConfigs.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import com.soldezo.tropimonlauncher.game.version.installed.Version

suspend fun deleteConfigsDialogAction(version: Version) {
    deleteVersionConfigs(version)
}
