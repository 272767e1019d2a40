package com.soldezo.layer_controller.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.soldezo.layer_controller.data.ButtonPosition
import com.soldezo.layer_controller.observable.ObservableWidget

/** Top-left corner of a widget: its position is a share (0..10000) of the room the screen leaves around it. */
fun ObservableWidget.getWidgetPosition(size: IntSize, screenSize: IntSize): Offset = Offset(
    data.position.xPercentage() * (screenSize.width - size.width),
    data.position.yPercentage() * (screenSize.height - size.height)
)

@JvmName("widgetPositionOf")
fun getWidgetPosition(widget: ObservableWidget, size: IntSize, screenSize: IntSize) =
    widget.getWidgetPosition(size, screenSize)

/** The inverse of [getWidgetPosition]. */
fun toButtonPosition(offset: Offset, size: IntSize, screenSize: IntSize): ButtonPosition {
    fun share(v: Float, room: Int) = if (room <= 0) 0 else (v / room * 10000).toInt().coerceIn(0, 10000)
    return ButtonPosition(share(offset.x, screenSize.width - size.width), share(offset.y, screenSize.height - size.height))
}
