package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.runtime.MutableState
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.viewmodel.LaunchGameViewModel

/**
 * Launches the current version, or clears the launching flag when no version is selected.
 */
suspend fun rightMenuLaunchCoroutine(
    launchGameViewModel: LaunchGameViewModel,
    isLaunchingGame: MutableState<Boolean>
) {
    val currentVersion = VersionsManager.currentVersion
    if (currentVersion != null) {
        launchGameViewModel.tryLaunch(currentVersion)
    } else {
        isLaunchingGame.value = false
    }
}
