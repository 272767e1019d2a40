/*
 * Stateless constraint lambda that places an element 8 dp below the parent's top, centred
 * horizontally on the parent.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object RightMenuTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, 8.dp)
        scope.centerHorizontallyTo(scope.parent)
    }
}
