/*
 * Stand-in for the game's input receiver (the game itself can't run here): it records the events that control
 * widgets send while they are pressed and released.
 */
package com.soldezo.stubs

object GameInput {
    val events = mutableListOf<Pair<String, Boolean>>()

    fun send(event: String, pressed: Boolean) {
        events.add(event to pressed)
    }
}
