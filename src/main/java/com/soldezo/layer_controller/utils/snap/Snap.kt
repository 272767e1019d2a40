package com.soldezo.layer_controller.utils.snap

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize
import kotlin.math.abs

enum class LineDirection { Vertical, Horizontal }

/** FullScreen snaps to every other widget; Local only to those within the local snap range. */
enum class SnapMode { FullScreen, Local }

data class GuideLine(val direction: LineDirection, val coordinate: Float)

/**
 * Moves [offset] so that an edge or centre of the dragged widget meets one of [others] when it lies within
 * [threshold] pixels, and returns the guide lines that it met.
 */
fun snapToWidgets(
    offset: Offset,
    size: IntSize,
    others: List<Rect>,
    mode: SnapMode,
    localRange: Float,
    threshold: Float
): Pair<Offset, List<GuideLine>> {
    val self = Rect(offset, androidx.compose.ui.geometry.Size(size.width.toFloat(), size.height.toFloat()))
    val targets = if (mode == SnapMode.Local) others.filter { it.overlaps(self.inflate(localRange)) } else others
    val lines = mutableListOf<GuideLine>()
    fun axis(mine: List<Float>, theirs: List<Float>, direction: LineDirection): Float {
        var best: Pair<Float, Float>? = null
        for (m in mine) for (t in theirs) {
            if (abs(t - m) <= threshold && (best == null || abs(t - m) < abs(best.first))) best = (t - m) to t
        }
        return best?.let { lines.add(GuideLine(direction, it.second)); it.first } ?: 0f
    }
    val dx = axis(
        listOf(self.left, self.center.x, self.right),
        targets.flatMap { listOf(it.left, it.center.x, it.right) }, LineDirection.Vertical
    )
    val dy = axis(
        listOf(self.top, self.center.y, self.bottom),
        targets.flatMap { listOf(it.top, it.center.y, it.bottom) }, LineDirection.Horizontal
    )
    return Offset(offset.x + dx, offset.y + dy) to lines
}
