/*
 * Each side sets two flags saying whether the start edge, the end edge, or both are included.
 */
package com.soldezo.tropimonlauncher.ui.components

enum class EdgeSide(
    val includeStart: Boolean,
    val includeEnd: Boolean
) {
    Start(includeStart = true, includeEnd = false),
    End(includeStart = false, includeEnd = true),
    Both(includeStart = true, includeEnd = true)
}
