/*
 * Gets server version info once, then serves later calls from the copy cached on
 * TropiInstallManager.
 */
package com.soldezo.tropimonlauncher.game.download.game

import com.soldezo.tropimonlauncher.game.download.game.tropimon.CloudflareR2Service
import com.soldezo.tropimonlauncher.game.download.game.tropimon.VersionInfo

internal suspend fun fetchServerVersionInfo(): VersionInfo? {
    TropiInstallManager.cachedVersionInfo?.let { return it }

    val versionInfo = CloudflareR2Service.getServerVersionInfo()
    // A null result is never cached, so a failed fetch is retried on the next call.
    if (versionInfo != null) {
        TropiInstallManager.cachedVersionInfo = versionInfo
        return versionInfo
    }

    return null
}
