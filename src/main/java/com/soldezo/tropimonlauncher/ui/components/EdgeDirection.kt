/*
 * Lists the two axes, Vertical and Horizontal, that an edge can run along.
 */
package com.soldezo.tropimonlauncher.ui.components

enum class EdgeDirection {
    Vertical,
    Horizontal
}
