package com.soldezo.layer_controller.event

/** Passes each widget event (a key or action name) to whatever receives the game's input. */
open class EventHandler(private val receiver: (event: String, pressed: Boolean) -> Unit = { _, _ -> }) {
    open fun onPress(events: List<String>) = events.forEach { receiver(it, true) }
    open fun onRelease(events: List<String>) = events.forEach { receiver(it, false) }
}
