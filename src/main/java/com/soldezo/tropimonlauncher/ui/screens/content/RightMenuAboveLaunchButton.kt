/*
 * Constraint lambda for ConstraintLayout that places an element between the parent's top, 8 dp
 * below it, and the launch button's top, centred horizontally between the parent's edges.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class RightMenuAboveLaunchButton(
    private val launchButton: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, 8.dp)
        scope.bottom.linkTo(launchButton.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
