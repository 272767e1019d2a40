package com.soldezo.tropimonlauncher.utils.animation

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** An offset that slides from [targetValue] to zero when [swapIn], and back out when not. */
@Composable
fun swapAnimateDpAsState(targetValue: Dp, swapIn: Boolean, isHorizontal: Boolean = false): State<Dp> =
    animateDpAsState(if (swapIn) 0.dp else targetValue, label = if (isHorizontal) "swapX" else "swapY")
