/*
 * Pairs a Compose brush with the blend mode it is drawn with.
 */
package com.soldezo.tropimonlauncher.ui.components

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush

data class FadeStyle(
    val brush: Brush,
    val blendMode: BlendMode
)
