/*
 * Renders one row of a lazy task list. It looks up the task at the given index, reads its
 * progress, message resource and arguments, and hands them to TaskItem with a full-width padded
 * modifier and a cancel callback.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.coroutine.Task

class TaskMenuItemContent(
    private val items: List<Task>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or this throws.
        val task = items[index]
        val progress = task.currentProgress
        val defaultMessage = task.currentMessageRes
        val messageArgs = task.currentMessageArgs
        val taskItemModifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
        // Keyed on the task, so the same callback is reused across recompositions.
        val cancelAction = remember(task) { TaskMenuCancelAction(task) }

        TaskItem(
            progress = progress,
            defaultMessage = defaultMessage,
            messageArgs = messageArgs,
            modifier = taskItemModifier,
            cancelAction = cancelAction,
        )
    }
}
