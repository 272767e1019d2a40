package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object RightMenuBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, 8.dp)
    }
}
