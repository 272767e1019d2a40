package com.soldezo.layer_controller.data

import kotlinx.serialization.Serializable

@Serializable
data class ButtonShape(
    val topStart: Float,
    val topEnd: Float,
    val bottomEnd: Float,
    val bottomStart: Float,
) {
    constructor(size: Float) : this(size, size, size, size)
}
