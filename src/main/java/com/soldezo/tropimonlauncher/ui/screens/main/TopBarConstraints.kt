/*
 * Pins an element to the parent's start edge, centered vertically between top and bottom.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

import androidx.constraintlayout.compose.ConstrainScope

val TopBarConstraints: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}
