package com.soldezo.tropimonlauncher.game.launch

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.soldezo.stubs.GameRuntime
import com.soldezo.tropimonlauncher.game.account.Account
import com.soldezo.tropimonlauncher.game.account.offline.OfflineYggdrasilServer
import com.soldezo.tropimonlauncher.game.version.installed.Version
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LaunchGame {
    var isLaunchInProgress by mutableStateOf(false)
        private set

    /**
     * Hands [version] to the game runtime with [account]'s identity. An offline account gets the offline login
     * server for the time that the game runs.
     */
    suspend fun launch(version: Version, account: Account?): Int {
        isLaunchInProgress = true
        val server = account?.takeIf { it.isOfflineAccount() }?.let { OfflineYggdrasilServer(listOf(it)) }
        try {
            val args = mutableListOf(
                "--version", version.versionName,
                "--gameDir", version.versionPath.absolutePath,
                "--username", account?.username ?: "Player"
            )
            if (account != null) args += listOf("--uuid", account.profileId, "--accessToken", account.accessToken)
            server?.let { args += listOf("--authServer", "http://127.0.0.1:${it.start()}") }
            return withContext(Dispatchers.IO) { GameRuntime.run(version.versionPath, args) }
        } finally {
            server?.stop()
            isLaunchInProgress = false
        }
    }
}
