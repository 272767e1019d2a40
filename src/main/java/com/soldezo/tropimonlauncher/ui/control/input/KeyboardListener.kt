/*
 * Calls onClosed each time the keyboard goes from visible to hidden.
 */
package com.soldezo.tropimonlauncher.ui.control.input

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun OnKeyboardClosed(
    onClosed: () -> Unit
) {
    val imeVisible = WindowInsets.isImeVisible
    val lastImeVisible = remember { mutableStateOf(imeVisible) }

    LaunchedEffect(imeVisible) {
        // The remembered previous value starts equal to the current one, so nothing fires on first
        // composition even if the keyboard starts hidden.
        if (lastImeVisible.value && !imeVisible) onClosed()
        lastImeVisible.value = imeVisible
    }
}
