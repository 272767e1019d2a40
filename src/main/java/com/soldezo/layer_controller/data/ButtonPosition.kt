/*
 * Holds a serializable button position as integer coordinates.
 */
package com.soldezo.layer_controller.data

import kotlinx.serialization.Serializable

@Serializable
data class ButtonPosition(
    val x: Int,
    val y: Int
) {
    /**
     * Divides by 10000, so x = 2500 gives 0.25; results clamp to 0..1.
     */
    fun xPercentage() = (x / 10000f).coerceAtMost(1f).coerceAtLeast(0f)
    fun yPercentage() = (y / 10000f).coerceAtMost(1f).coerceAtLeast(0f)
}
