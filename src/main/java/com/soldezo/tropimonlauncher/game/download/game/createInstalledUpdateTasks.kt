/*
 * Builds the titled update tasks for an installed version by handing it straight to
 * TropimonUpdater's task factory.
 */
package com.soldezo.tropimonlauncher.game.download.game

import com.soldezo.tropimonlauncher.coroutine.TitledTask
import com.soldezo.tropimonlauncher.game.download.game.tropimon.TropimonUpdater
import com.soldezo.tropimonlauncher.game.version.installed.Version

internal suspend fun createInstalledUpdateTasks(installedVersion: Version): List<TitledTask> =
    TropimonUpdater.createUpdateTasks(installedVersion)
