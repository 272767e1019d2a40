/*
 * Records the given name as the current version through VersionsManager.saveCurrentVersion.
 */
package com.soldezo.tropimonlauncher.game.download.game

import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager

internal suspend fun saveInstalledVersionName(versionName: String) {
    VersionsManager.saveCurrentVersion(versionName)
}
