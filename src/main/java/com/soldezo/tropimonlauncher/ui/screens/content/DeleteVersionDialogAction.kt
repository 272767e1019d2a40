/*
 * Suspending wrapper that hands the version to VersionsManager.deleteVersion and returns when that
 * call completes.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import com.soldezo.tropimonlauncher.game.version.installed.Version
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager

suspend fun deleteVersionDialogAction(version: Version) {
    VersionsManager.deleteVersion(version)
}
