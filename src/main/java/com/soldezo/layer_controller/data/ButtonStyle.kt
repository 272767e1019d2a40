package com.soldezo.layer_controller.data

import kotlinx.serialization.Serializable

/** Colours (ARGB) and corner shape that widgets refer to by [uuid]. */
@Serializable
data class ButtonStyle(
    val uuid: String,
    val name: String,
    val lightColor: Long = 0x99FFFFFF,
    val darkColor: Long = 0x99303030,
    val pressedColor: Long = 0xCC4CAF50,
    val lightTextColor: Long = 0xFF000000,
    val darkTextColor: Long = 0xFFFFFFFF,
    val shape: ButtonShape = ButtonShape(12f)
)

@Serializable
enum class VisibilityType { ALWAYS, IN_GAME, IN_MENU }

enum class HideLayerWhen { None, WhenMouse, WhenGamepad }

/** A button or text box of a layer; [events] are sent while a button is held. */
@Serializable
data class WidgetData(
    val uuid: String,
    val text: String,
    val position: ButtonPosition,
    val width: Int = 56,
    val height: Int = 56,
    val styleUuid: String? = null,
    val visibilityType: VisibilityType = VisibilityType.ALWAYS,
    val events: List<String> = emptyList()
)
