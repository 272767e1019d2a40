/*
 * Draws a draggable floating surface over the whole parent area and reports every new position to
 * the caller through onPositionChanged, so the caller owns the position. Once the ball's size is
 * first measured, and while initialized is still false, it is moved to the top of the area and
 * centred horizontally. Each gesture either moves the ball inside the parent bounds or, if the
 * pointer never moves past the touch slop, counts as a click.
 */
package com.soldezo.tropimonlauncher.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
fun FloatingBall(
    position: Offset,
    onPositionChanged: (Offset) -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    alpha: Float = 1f,
    color: Color = Color.Black.copy(alpha = 0.25f),
    contentColor: Color = Color.White.copy(alpha = 0.95f),
    shape: androidx.compose.ui.graphics.Shape = MaterialTheme.shapes.medium,
    content: @Composable () -> Unit
) {
    BoxWithConstraints(Modifier
        .alpha(alpha)
        .fillMaxSize()) {
        val viewConfiguration = LocalViewConfiguration.current

        // Parent bounds in px
        val screenWidth = constraints.maxWidth
        val screenHeight = constraints.maxHeight

        val ballSize = remember { mutableStateOf(IntSize.Zero) }
        // Read from inside the pointer-input and offset lambdas, so they always see the latest
        // position without restarting the gesture handler.
        val posState = rememberUpdatedState(position)

        // Saved across recreation, so a restored ball keeps its position instead of being
        // re-centred.
        val initialized = rememberSaveable { mutableStateOf(false) }

        // Mark composition complete so first-size will apply initial positioning only once
        androidx.compose.runtime.LaunchedEffect(Unit) { initialized.value = true }

        val sizeModifier = modifier.onSizeChanged { sz ->
            ballSize.value = sz
            // If the ball hasn't been positioned yet, center it horizontally
            // and put it at the top once its size is known.
            if (!initialized.value) {
                // For a 1080 px wide area and a 120 px ball, x = (1080 - 120) / 2 = 480.
                val centered = Offset(
                    ((screenWidth - sz.width) / 2f).coerceIn(0f, (screenWidth - sz.width).toFloat()),
                    0f.coerceIn(0f, (screenHeight - sz.height).toFloat())
                )
                onPositionChanged(centered)
            }
        }

        // The offset is read during placement, so a position change moves the ball without
        // rebuilding the modifier chain.
        val positionModifier = sizeModifier.absoluteOffset {
            IntOffset(posState.value.x.roundToInt(), posState.value.y.roundToInt())
        }

        // Restarts when the parent size changes, so the clamp bounds below stay current.
        val gestureModifier = positionModifier.pointerInput(screenWidth, screenHeight) {
            awaitEachGesture {
                // Accepts a down event even if a child has already consumed it.
                val down = awaitFirstDown(requireUnconsumed = false)
                val startPos = down.position
                var didMove = false

                drag(down.id) { change ->
                    val delta = change.positionChange()
                    // Slop is measured from the first touch point, and once crossed the gesture
                    // stays a drag; deltas before that are dropped.
                    if (!didMove && (change.position - startPos).getDistance() > viewConfiguration.touchSlop) {
                        didMove = true
                    }
                    if (didMove) {
                        val newPos = posState.value + delta
                        // Keeps the whole ball inside the parent: with width 1080 and a 120 px
                        // ball, x stays within 0 to 960.
                        val clamped = Offset(
                            newPos.x.coerceIn(0f, (screenWidth - ballSize.value.width).toFloat()),
                            newPos.y.coerceIn(0f, (screenHeight - ballSize.value.height).toFloat())
                        )
                        onPositionChanged(clamped)
                    }
                    // Consuming every change stops parent handlers from also reacting to the drag.
                    change.consume()
                }

                // Only a gesture that never passed the slop is treated as a tap.
                if (!didMove) {
                    onClick()
                }
            }
        }

        Surface(
            modifier = gestureModifier,
            shape = shape,
            color = color,
            contentColor = contentColor,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = null
        ) {
            content()
        }
    }
}
