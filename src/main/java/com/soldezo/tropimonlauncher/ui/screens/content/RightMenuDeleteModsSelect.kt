package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.runtime.MutableState
import com.soldezo.tropimonlauncher.game.version.installed.Version

class RightMenuDeleteModsSelect(
    private val deleteOperationDelegate: MutableState<DeleteOperation>
) : (Version) -> Unit {
    override fun invoke(ver: Version) {
        deleteOperationDelegate.value = DeleteOperation.DeleteMods(ver)
    }
}
