/*
 * Launch trigger that raises the shared isLaunchingGame flag, then hands the version to
 * TropiInstallManager.checkAndUpdateAutomatic with two lambdas. The first runs
 * rightMenuLaunchCoroutine, which launches VersionsManager.currentVersion rather than the version
 * passed here. The second receives a Throwable and runs rightMenuLaunchErrorCoroutine, which
 * lowers the flag.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import android.content.Context
import androidx.compose.runtime.MutableState
import com.soldezo.tropimonlauncher.game.download.game.TropiInstallManager
import com.soldezo.tropimonlauncher.game.version.installed.Version
import com.soldezo.tropimonlauncher.viewmodel.LaunchGameViewModel

/**
 * Marks the game as launching, then checks and updates the version's files before launching it.
 */
class RightMenuLaunchAction(
    private val context: Context,
    private val version: Version,
    private val isLaunchingGame: MutableState<Boolean>,
    private val launchGameViewModel: LaunchGameViewModel
) : () -> Unit {
    override fun invoke() {
        isLaunchingGame.value = true

        TropiInstallManager.checkAndUpdateAutomatic(
            context,
            version,
            { rightMenuLaunchCoroutine(launchGameViewModel, isLaunchingGame) },
            { e -> rightMenuLaunchErrorCoroutine(e, isLaunchingGame) },
        )
    }
}
