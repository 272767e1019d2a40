/*
 * Keeps the latest non-null ServerStatus in Compose state, so composables that read cachedStatus
 * recompose when it is replaced.
 */
package com.soldezo.tropimonlauncher.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.soldezo.tropimonlauncher.game.server.ServerStatus

object ServerStatusCache {
    var cachedStatus by mutableStateOf<ServerStatus?>(null)
        private set

    fun updateStatus(newStatus: ServerStatus?) {
        // A null update is ignored, so the previous status stays in place instead of being
        // cleared.
        if (newStatus != null) {
            cachedStatus = newStatus
        }
    }
}
