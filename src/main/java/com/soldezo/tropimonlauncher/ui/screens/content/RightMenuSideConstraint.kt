/*
 * Centres an element horizontally on the parent and rests its bottom on the launch button's top,
 * leaving its top unconstrained.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class RightMenuSideConstraint(
    private val launchButton: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(launchButton.top)
    }
}
