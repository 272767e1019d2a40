/*
 * Stateless constraint lambda that pins an element's bottom 8 dp above the parent's bottom and
 * leaves other anchors unset.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object RightMenuBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom, 8.dp)
    }
}
