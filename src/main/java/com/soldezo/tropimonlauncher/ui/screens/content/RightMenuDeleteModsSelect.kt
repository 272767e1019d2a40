/*
 * Selection callback that stores DeleteOperation.DeleteMods for the chosen version in shared
 * Compose state, replacing any earlier pending operation.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.runtime.MutableState
import com.soldezo.tropimonlauncher.game.version.installed.Version

class RightMenuDeleteModsSelect(
    private val deleteOperation: MutableState<DeleteOperation>
) : (Version) -> Unit {
    override fun invoke(ver: Version) {
        deleteOperation.value = DeleteOperation.DeleteMods(ver)
    }
}
