/*
 * Starts the game through GameRuntime with arguments built from a Version, an optional Account and
 * the JVM settings. isLaunchInProgress is exposed as Compose state for the UI.
 */
package com.soldezo.tropimonlauncher.game.launch

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.soldezo.stubs.GameRuntime
import com.soldezo.tropimonlauncher.game.account.Account
import com.soldezo.tropimonlauncher.game.account.offline.OfflineYggdrasilServer
import com.soldezo.tropimonlauncher.game.version.installed.Version
import com.soldezo.tropimonlauncher.setting.AllSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LaunchGame {
    var isLaunchInProgress by mutableStateOf(false)
        private set

    /**
     * Hands [version] to the game runtime with [account]'s identity. An offline account gets the offline login
     * server for the time that the game runs. The game settings give the JVM its heap, collector and arguments.
     */
    suspend fun launch(version: Version, account: Account?): Int {
        isLaunchInProgress = true
        // Only an offline account gets a local login server. Its port is passed as --authServer,
        // and the finally block stops the server even when the run throws.
        val server = account?.takeIf { it.isOfflineAccount() }?.let { OfflineYggdrasilServer(listOf(it)) }
        try {
            val args = mutableListOf(
                "--version", version.versionName,
                "--gameDir", version.versionPath.absolutePath,
                "--username", account?.username ?: "Player"
            )
            // Without an account, the name falls back to Player and no uuid or token is passed.
            if (account != null) args += listOf("--uuid", account.profileId, "--accessToken", account.accessToken)
            server?.let { args += listOf("--authServer", "http://127.0.0.1:${it.start()}") }
            // For example, 2048 and G1 give -Xmx2048M and -XX:+UseG1GC. Extra arguments are split
            // on whitespace and empty pieces dropped, so leading spaces add nothing.
            val jvmArgs = listOf("-Xmx${AllSettings.ramAllocation.getValue()}M", "-XX:+Use${AllSettings.gcType.getValue()}GC") +
                AllSettings.jvmArgs.getValue().split(Regex("\\s+")).filter { it.isNotEmpty() }
            return withContext(Dispatchers.IO) { GameRuntime.run(version.versionPath, jvmArgs, args) }
        } finally {
            server?.stop()
            isLaunchInProgress = false
        }
    }
}
