package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.runtime.MutableState

suspend fun rightMenuLaunchErrorCoroutine(
    e: Throwable,
    isLaunchingGameDelegate: MutableState<Boolean>
) {
    e.printStackTrace()
    isLaunchingGameDelegate.value = false
}
