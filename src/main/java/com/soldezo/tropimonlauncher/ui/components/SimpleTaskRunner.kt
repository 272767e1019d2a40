/*
 * Runs a suspending task and passes any thrown error to onError.
 */
package com.soldezo.tropimonlauncher.ui.components

import androidx.compose.runtime.MutableState

suspend fun runSimpleTask(
    task: suspend () -> Unit,
    onError: (Throwable) -> Unit,
    inProgress: MutableState<Boolean>
) {
    try {
        task()
    } catch (throwable: Throwable) {
        onError(throwable)
    } finally {
        // Runs on success and on failure, so the progress flag is cleared either way.
        inProgress.value = false
    }
}
