/*
 * Error path for a launch: it prints the stack trace, then clears the launching flag.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.runtime.MutableState

suspend fun rightMenuLaunchErrorCoroutine(
    e: Throwable,
    isLaunchingGame: MutableState<Boolean>
) {
    e.printStackTrace()
    isLaunchingGame.value = false
}
