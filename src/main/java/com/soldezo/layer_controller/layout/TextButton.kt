/*
 * Draws a control widget as a sized, clipped box with centred text, in two forms: one for play and
 * one for the editor, where a widget can be tapped and dragged. Both forms hand the drawing to
 * WidgetBox, which picks the style by the widget's styleUuid and the colour by pressed state and
 * theme. In the editor form, a drag builds up an unsnapped position in pixels and can snap it
 * against the other widgets' rectangles. The guide lines go out through drawLine, and the result
 * is written back into the widget's data as a ButtonPosition, which recomposes the box.
 */
package com.soldezo.layer_controller.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.soldezo.layer_controller.data.ButtonStyle
import com.soldezo.layer_controller.data.toAndroidShape
import com.soldezo.layer_controller.observable.ObservableButtonStyle
import com.soldezo.layer_controller.observable.ObservableWidget
import com.soldezo.layer_controller.utils.getWidgetPosition
import com.soldezo.layer_controller.utils.snap.GuideLine
import com.soldezo.layer_controller.utils.snap.SnapMode
import com.soldezo.layer_controller.utils.snap.snapToWidgets
import com.soldezo.layer_controller.utils.toButtonPosition

/** A widget as the game shows it: touches are handled by the surrounding ControlBoxLayout. */
@Composable
fun TextButton(
    isEditMode: Boolean,
    data: ObservableWidget,
    styles: List<ObservableButtonStyle>,
    screenSize: IntSize,
    isDark: Boolean,
    isVisible: Boolean,
    checkOccupiedPointers: () -> List<PointerId>,
    snapThresholdValue: Dp,
    pressedByPhysicalKey: Boolean
) {
    // Only alpha changes, so a hidden widget still takes up its size. The pressed colour comes
    // from either the physical key flag or the widget's own isPressed.
    WidgetBox(data, styles, isDark, pressedByPhysicalKey, Modifier.alpha(if (isVisible) 1f else 0f))
}

/** A widget in the editor: a tap selects it, a drag moves it and snaps it to the other widgets. */
@Composable
fun TextButton(
    widget: ObservableWidget,
    styles: List<ObservableButtonStyle>,
    screenSizePx: IntSize,
    isEditorMode: Boolean,
    isDark: Boolean,
    localSnapRange: Dp,
    snapMode: SnapMode,
    enableSnap: Boolean,
    getAllWidgets: () -> List<ObservableWidget>,
    snapThresholdValue: Dp,
    drawLine: (ObservableWidget, List<GuideLine>) -> Unit,
    onLineCancel: (ObservableWidget) -> Unit,
    isPressed: Boolean,
    onButtonTap: () -> Unit
) {
    // Density is read during composition because the gesture lambdas need it to turn the Dp ranges
    // into pixels.
    val density = LocalDensity.current
    // The pointerInput blocks restart only when the widget or screen size changes, not when the
    // snap options do. rememberUpdatedState lets a running drag read the latest snap flag, mode
    // and widget source.
    val snap by rememberUpdatedState(Triple(enableSnap, snapMode, getAllWidgets))
    WidgetBox(
        widget, styles, isDark, isPressed,
        Modifier
            .pointerInput(widget) { detectTapGestures { onButtonTap() } }
            .pointerInput(widget, screenSizePx) {
                // free is the position without snapping, kept apart from the snapped target so
                // that further drag steps add to the real finger path. A widget snapped 3 px off
                // can therefore leave the snap once free moves past the threshold. It is reset
                // from the stored position at the start of each drag.
                var free = widget.getWidgetPosition(widget.getSize(), screenSizePx)
                detectDragGestures(
                    onDragStart = { free = widget.getWidgetPosition(widget.getSize(), screenSizePx) },
                    onDragEnd = { onLineCancel(widget) },
                    onDragCancel = { onLineCancel(widget) }
                ) { change, amount ->
                    change.consume()
                    // Example: free at (100, 40) and a drag step of (6, -2) gives (106, 38), which
                    // is then offered to snapping.
                    free += amount
                    val size = widget.getSize()
                    val (enabled, mode, others) = snap
                    // With snapping off, the free position is used as it is and drawLine receives
                    // an empty list. With snapping on, each other widget becomes a pixel Rect from
                    // its stored position and current size.
                    val (target, lines) = if (enabled) snapToWidgets(
                        free, size,
                        others().map { Rect(it.getWidgetPosition(it.getSize(), screenSizePx), it.getSize().toSize()) },
                        mode, with(density) { localSnapRange.toPx() }, with(density) { snapThresholdValue.toPx() }
                    ) else free to emptyList()
                    drawLine(widget, lines)
                    // The pixel target becomes a share of the room the widget leaves on screen.
                    // Example: screen width 1000, widget width 100, x 450 gives room 900 and a
                    // share of 450 / 900 × 10000 = 5000.
                    widget.data = widget.data.copy(position = toButtonPosition(target, size, screenSizePx))
                }
            }
    )
}

/**
 * Shared drawing for both forms. It reads widget.data, which is Compose state, so a drag that
 * changes the position recomposes the box.
 */
@Composable
private fun WidgetBox(
    widget: ObservableWidget,
    styles: List<ObservableButtonStyle>,
    isDark: Boolean,
    pressed: Boolean,
    modifier: Modifier
) {
    val data = widget.data
    // A missing or unknown styleUuid falls back to a style with ButtonStyle's default colours and
    // 12f shape.
    val style = styles.firstOrNull { it.style.uuid == data.styleUuid }?.style ?: ButtonStyle("", "")
    val shape = style.shape.toAndroidShape()
    // Pressed beats theme: either the caller's flag or the widget's touch state selects
    // pressedColor. Otherwise the dark or light background follows isDark.
    val background = when {
        pressed || widget.isPressed -> style.pressedColor
        isDark -> style.darkColor
        else -> style.lightColor
    }
    // Text boxes get the same size, clip and text colour, but their background is always
    // transparent.
    Box(
        modifier = modifier
            .size(data.width.dp, data.height.dp)
            .clip(shape)
            .background(if (widget.isTextBox) Color.Transparent else Color(background), shape),
        contentAlignment = Alignment.Center
    ) {
        // Text colour follows only the theme, never the pressed state.
        Text(text = data.text, color = Color(if (isDark) style.darkTextColor else style.lightTextColor))
    }
}
