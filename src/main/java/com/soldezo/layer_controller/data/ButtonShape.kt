/*
 * Stores a serializable per-corner rounding for a button and converts it into a Compose
 * RoundedCornerShape.
 */
package com.soldezo.layer_controller.data

import androidx.compose.foundation.shape.RoundedCornerShape
import kotlinx.serialization.Serializable

@Serializable
data class ButtonShape(
    val topStart: Float,
    val topEnd: Float,
    val bottomEnd: Float,
    val bottomStart: Float,
) {
    /**
     * Gives all four corners the same size.
     */
    constructor(size: Float) : this(size, size, size, size)
}

val buttonShapeRange: ClosedFloatingPointRange<Float> = 0f..100f

/**
 * Compose reads these Float corner values as pixel sizes, not percentages.
 */
fun ButtonShape.toAndroidShape() = RoundedCornerShape(
    topStart = topStart,
    topEnd = topEnd,
    bottomEnd = bottomEnd,
    bottomStart = bottomStart
)
