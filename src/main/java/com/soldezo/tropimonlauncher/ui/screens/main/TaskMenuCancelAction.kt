/*
 * Cancels a task chosen from the task menu, looking it up by id in TaskSystem.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

import com.soldezo.tropimonlauncher.coroutine.Task
import com.soldezo.tropimonlauncher.coroutine.TaskSystem
import com.soldezo.tropimonlauncher.coroutine.TropiTaskSystem
import com.soldezo.tropimonlauncher.game.download.game.TropiInstallManager

class TaskMenuCancelAction(
    private val task: Task,
) : () -> Unit {
    override fun invoke() {
        TaskSystem.cancelTask(task.id)
        // A task also in TropiTaskSystem's current list additionally cancels the running
        // installation.
        if (task in TropiTaskSystem.tasksFlow.value) TropiInstallManager.cancelInstallation()
    }
}
