/*
 * Describes one layer of controls as serializable data: its name, the flags that hide it, when it
 * is shown, and its buttons and text boxes kept as two separate lists.
 */
package com.soldezo.layer_controller.layout

import com.soldezo.layer_controller.data.VisibilityType
import com.soldezo.layer_controller.data.WidgetData
import kotlinx.serialization.Serializable

@Serializable
data class ControlLayer(
    val uuid: String,
    val name: String,
    val hide: Boolean = false,
    val hideWhenMouse: Boolean = false,
    val hideWhenGamepad: Boolean = false,
    val visibilityType: VisibilityType = VisibilityType.ALWAYS,
    val normalButtons: List<WidgetData> = emptyList(),
    val textBoxes: List<WidgetData> = emptyList()
)
