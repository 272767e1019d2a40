@file:JvmName("ButtonShapeKt")

package com.soldezo.layer_controller.data

import androidx.compose.foundation.shape.RoundedCornerShape
import kotlin.ranges.ClosedFloatingPointRange

val buttonShapeRange: ClosedFloatingPointRange<Float> = 0f..100f

fun ButtonShape.toAndroidShape() = RoundedCornerShape(
    topStart = topStart,
    topEnd = topEnd,
    bottomEnd = bottomEnd,
    bottomStart = bottomStart
)
