/*
 * Picks and runs one install path using the server's version info: a from-scratch install when no
 * version is installed, otherwise a major or minor update, as decided by TropiInstallManager's
 * check.
 */
package com.soldezo.tropimonlauncher.game.download.game

import android.content.Context
import com.soldezo.tropimonlauncher.game.version.installed.Version

internal suspend fun runCheckAndUpdateAutomatic(
    version: Version?,
    context: Context,
    onComplete: suspend () -> Unit,
    onError: suspend (Throwable) -> Unit,
) {
    try {
        // A null server answer is turned into an exception so it reaches the shared error handler.
        val serverVersion =
            TropiInstallManager.getServerVersionInfo()
                ?: throw Exception("Impossible de récupérer les informations du serveur")
        if (version == null) {
            TropiInstallManager.installFromScratch(context, serverVersion, onComplete)
        } else {
            val needsMajor = TropiInstallManager.needsMajorUpdate(version, serverVersion)
            if (needsMajor) {
                TropiInstallManager.performMajorUpdate(
                    context, version, serverVersion,
                    onComplete,
                )
            } else {
                TropiInstallManager.performMinorUpdate(version, serverVersion, onComplete)
            }
        }
    } catch (e: Exception) {
        TropiInstallManager.handleError(e, onError)
    } finally {
        // Runs after success and failure alike, so states are reset even after onError.
        TropiInstallManager.resetStates()
    }
}
