package com.soldezo.tropimonlauncher.viewmodel

import androidx.lifecycle.ViewModel
import com.soldezo.tropimonlauncher.game.account.AccountsManager
import com.soldezo.tropimonlauncher.game.launch.LaunchGame
import com.soldezo.tropimonlauncher.game.version.installed.Version

/**
 * Launches the given version with whatever account AccountsManager holds as current at the moment
 * of the call.
 */
class LaunchGameViewModel : ViewModel() {
    suspend fun tryLaunch(version: Version) {
        LaunchGame.launch(version, AccountsManager.currentAccountFlow.value)
    }
}
