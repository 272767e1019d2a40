package com.soldezo.tropimonlauncher.viewmodel

import androidx.lifecycle.ViewModel
import com.soldezo.tropimonlauncher.ui.screens.NestedNavKey
import com.soldezo.tropimonlauncher.ui.screens.NormalNavKey
import com.soldezo.tropimonlauncher.ui.screens.addIfEmpty

/** The main screen's back stack, starting at the launcher screen. */
class ScreenBackStackViewModel : ViewModel() {
    val mainScreen = NestedNavKey.Main().apply { addIfEmpty(backStack, NormalNavKey.LauncherMain) }
}
