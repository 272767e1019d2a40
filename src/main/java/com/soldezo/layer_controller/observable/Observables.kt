/*
 * Wraps the serializable layout, layers, widgets and styles in Compose state and StateFlows so
 * that views can change them and recompose. pack() turns them back into plain data for JSON.
 * ObservableControlLayout builds one ObservableControlLayer per stored layer, and each layer
 * builds one ObservableWidget per button or text box; pack() walks the same tree back. Widgets
 * also hold touch state: onTouchEvent presses a widget once and sends its events, and
 * onReleaseEvent ends the press and sends the release events.
 */
package com.soldezo.layer_controller.observable

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntSize
import com.soldezo.layer_controller.data.ButtonStyle
import com.soldezo.layer_controller.data.VisibilityType
import com.soldezo.layer_controller.data.WidgetData
import com.soldezo.layer_controller.event.EventHandler
import com.soldezo.layer_controller.layout.ControlLayer
import com.soldezo.layer_controller.layout.ControlLayout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json

class ObservableButtonStyle(style: ButtonStyle) {
    var style by mutableStateOf(style)
}

class ObservableWidget(data: WidgetData, val isTextBox: Boolean = false) {
    var data by mutableStateOf(data)
    var isPressed by mutableStateOf(false)
    /**
     * Plain, unobserved state that stays IntSize.Zero until setSize is called, so position maths
     * before then treats the widget as having no size.
     */
    private var size = IntSize.Zero

    val visibilityType get() = data.visibilityType
    fun canTouch() = !isTextBox
    fun onCheckVisibilityType() = data.visibilityType
    fun getSize() = size
    fun setSize(size: IntSize) { this.size = size }
    fun supportsDeepTouchDetection() = false
    fun canProcess() = false
    fun isReleaseOnOutOfBounds() = false

    fun onTouchEvent(
        handler: EventHandler,
        layers: List<ObservableControlLayer>,
        change: PointerInputChange,
        existing: List<ObservableWidget>,
        setActive: (List<ObservableWidget>) -> Unit,
        onResult: (Boolean) -> Unit
    ) {
        // The existing list stops a double press. A widget that is already active only reports the
        // touch as handled, without adding itself again or sending its events a second time.
        if (this !in existing) {
            setActive(existing + this)
            isPressed = true
            handler.onPress(data.events)
        }
        onResult(true)
    }

    fun onPointerBackInBounds(handler: EventHandler, layers: List<ObservableControlLayer>) {}

    /**
     * Release events are sent only while the widget is pressed, so a second release sends nothing.
     */
    fun onReleaseEvent(handler: EventHandler, layers: List<ObservableControlLayer>, change: PointerInputChange) {
        if (isPressed) {
            isPressed = false
            handler.onRelease(data.events)
        }
    }
}

class ObservableControlLayer(layer: ControlLayer) {
    val uuid = layer.uuid
    var name by mutableStateOf(layer.name)
    var hide by mutableStateOf(layer.hide)
    var hideWhenMouse by mutableStateOf(layer.hideWhenMouse)
    var hideWhenGamepad by mutableStateOf(layer.hideWhenGamepad)
    var visibilityType by mutableStateOf(layer.visibilityType)
    var editorHide by mutableStateOf(false)
    /**
     * Buttons and text boxes stay in separate flows, and only text boxes are built with isTextBox
     * set.
     */
    val normalButtons = MutableStateFlow(layer.normalButtons.map { ObservableWidget(it) })
    val textBoxes = MutableStateFlow(layer.textBoxes.map { ObservableWidget(it, isTextBox = true) })

    /**
     * The arguments follow ControlLayer's constructor order. editorHide has no field there, so it
     * is not saved.
     */
    fun pack() = ControlLayer(
        uuid, name, hide, hideWhenMouse, hideWhenGamepad, visibilityType,
        normalButtons.value.map { it.data }, textBoxes.value.map { it.data }
    )
}

class ObservableControlLayout(private val layout: ControlLayout) {
    val layers = MutableStateFlow(layout.layers.map { ObservableControlLayer(it) })
    val styles = MutableStateFlow(layout.styles.map { ObservableButtonStyle(it) })

    /**
     * copy keeps every other field of the loaded layout and replaces only layers and styles with
     * their current state.
     */
    fun pack() = layout.copy(layers = layers.value.map { it.pack() }, styles = styles.value.map { it.style })

    fun toJson(): String = json.encodeToString(ControlLayout.serializer(), pack())

    companion object {
        // ignoreUnknownKeys lets JSON with extra fields still load, and prettyPrint makes toJson
        // write indented text.
        private val json = Json { ignoreUnknownKeys = true; prettyPrint = true }
        fun fromJson(text: String) = ObservableControlLayout(json.decodeFromString(ControlLayout.serializer(), text))
    }
}
