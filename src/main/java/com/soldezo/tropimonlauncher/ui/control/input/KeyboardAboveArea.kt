/*
 * Draws the given content full screen and, while the keyboard inset passes two checks, lays a
 * full-width box over the space above the keyboard that holds emptyAreaContent. Both checks are
 * redone from the inset's top and bottom on each composition.
 */
package com.soldezo.tropimonlauncher.ui.control.input

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo

@Composable
fun TopOverlayAboveIme(
    imeInsets: WindowInsets = WindowInsets.ime,
    content: @Composable () -> Unit,
    emptyAreaContent: @Composable BoxScope.() -> Unit,
    onAreaChanged: (Boolean) -> Unit = {}
) {
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    val screenHeightPx = windowInfo.containerSize.height.toFloat()

    Box(modifier = Modifier.fillMaxSize()) {
        content()

        val top = imeInsets.getTop(density).toFloat()
        val bottom = imeInsets.getBottom(density).toFloat()

        val deadZonePx = 100f
        // A bottom inset counts only when the top inset is zero or lies within 100 px of the
        // window's bottom edge.
        val validBottom = bottom > 0f && (top <= 0f || top >= screenHeightPx - deadZonePx)
        val validTopHidden = bottom - top < screenHeightPx / 3 && bottom < screenHeightPx - deadZonePx
        // The area is shown only for a real keyboard inset that is neither too small nor too low
        val shouldShow = validBottom && !validTopHidden

        if (shouldShow) {
            // The box height is the window height minus the bottom inset, so a 2400 px window with
            // an 800 px inset gives a 1600 px box at the top.
            val targetHeightPx = screenHeightPx - bottom
            if (targetHeightPx > 0f) {
                Box(
                    modifier = Modifier
                        .height(with(density) { targetHeightPx.toDp() })
                        .fillMaxWidth()
                ) {
                    emptyAreaContent()
                }
            }
        }

        // Keyed on shouldShow, so onAreaChanged runs on first composition and then only when the
        // value flips.
        LaunchedEffect(shouldShow) {
            onAreaChanged(shouldShow)
        }
    }
}
