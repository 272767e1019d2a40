/*
 * Top bar back action that does nothing on the launcher screen.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

import androidx.activity.OnBackPressedDispatcher

class TopBarBackAction(
    private val inLauncherScreen: Boolean,
    private val backDispatcher: OnBackPressedDispatcher?,
    private val onScreenBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (!inLauncherScreen) {
            // Calls onScreenBack only when no dispatcher is available.
            backDispatcher?.onBackPressed() ?: onScreenBack()
        }
    }
}
