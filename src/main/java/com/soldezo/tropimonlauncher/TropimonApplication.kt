/*
 * Sets up process-wide state when the app starts. Paths and settings are prepared at once on the
 * main thread. Installed versions and then the saved accounts are loaded on an IO coroutine.
 */
package com.soldezo.tropimonlauncher

import android.app.Application
import com.soldezo.tropimonlauncher.database.AppDatabase
import com.soldezo.tropimonlauncher.game.account.AccountsManager
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.setting.AllSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TropimonApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        PathManager.init(this)
        AllSettings.init(this)
        // This runs after PathManager and AllSettings are ready, which matters because loading
        // accounts reads the current-account setting. Versions are refreshed first, and accounts
        // load only after that step returns.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            VersionsManager.refresh()
            AccountsManager.init(AppDatabase.getInstance(this@TropimonApplication).accountDao())
        }
    }
}
