/*
 * Draws a navigation-rail entry whose selection state is shown by a rounded pill behind its
 * content, along with animated padding and an animated content colour. A single 0..1 progress
 * value drives the pill's width and opacity together. Each padding side and the content colour
 * animate on their own toward the selected or unselected target. The caller's icon and text slots
 * read the animated colour through LocalContentColor, and the whole item is clipped to the given
 * shape and is clickable.
 */
package com.soldezo.tropimonlauncher.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

@Composable
fun TextRailItem(
    modifier: Modifier = Modifier,
    text: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    icon: @Composable RowScope.() -> Unit = {},
    selected: Boolean,
    selectedPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    unSelectedPadding: PaddingValues = selectedPadding,
    shape: Shape = MaterialTheme.shapes.extraLarge,
    backgroundColor: Color = MaterialTheme.colorScheme.surfaceBright.copy(alpha = 0.6f),
    selectedContentColor: Color = MaterialTheme.colorScheme.primary,
    unselectedContentColor: Color = NavigationRailItemDefaults.colors().unselectedIconColor,
) {
    // Goes from 0 to 1 over 300 ms when the item is selected and back when it is not, so the pill
    // fades and widens in the same motion.
    val animProgress: Float by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = tween(300, easing = FastOutSlowInEasing),
        label = "SelectionAnimation"
    )

    // The clip comes before clickable so the touch ripple stays inside the shape.
    Box(
        modifier = modifier
            .clip(shape)
            .clickable(onClick = onClick)
    ) {
        // Pill background that grows outward from the center as the item gets selected
        Canvas(modifier = Modifier
            .matchParentSize()
            .alpha(animProgress)) {
            // At 0.5 progress on a 100 px wide item, the pill is 50 px wide.
            val width = size.width * animProgress
            // Splits the leftover width evenly between the two sides; in the example above that
            // leaves 25 px on each, so the pill spans 25 to 75 and stays centred.
            val hPadding = (size.width - width) / 2
            // A corner radius of half the height gives fully round ends at any width.
            drawRoundRect(
                color = backgroundColor,
                topLeft = Offset(hPadding, 0f),
                size = Size(width, size.height),
                cornerRadius = CornerRadius(size.height / 2, size.height / 2)
            )
        }

        // The left value is resolved as Ltr and then applied as start. With the defaults both
        // states give the same value, so nothing animates unless unSelectedPadding differs.
        val startPadding by animateDpAsState(
            if (selected) selectedPadding.calculateLeftPadding(layoutDirection = LayoutDirection.Ltr) else unSelectedPadding.calculateLeftPadding(
                layoutDirection = LayoutDirection.Ltr
            )
        )
        // The right value is resolved as Ltr and then applied as end.
        val endPadding by animateDpAsState(
            if (selected) selectedPadding.calculateRightPadding(layoutDirection = LayoutDirection.Ltr) else unSelectedPadding.calculateRightPadding(
                layoutDirection = LayoutDirection.Ltr
            )
        )
        val topPadding by animateDpAsState(
            if (selected) selectedPadding.calculateTopPadding() else unSelectedPadding.calculateTopPadding()
        )
        val bottomPadding by animateDpAsState(
            if (selected) selectedPadding.calculateBottomPadding() else unSelectedPadding.calculateBottomPadding()
        )

        Row(
            modifier = Modifier.padding(
                start = startPadding,
                top = topPadding,
                end = endPadding,
                bottom = bottomPadding
            ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The colour animates inside the row, and the provider below passes it to both slots.
            val contentColor by animateColorAsState(
                if (selected) selectedContentColor else unselectedContentColor
            )

            CompositionLocalProvider(
                LocalContentColor provides contentColor
            ) {
                // The icon comes before the text, and both are centred in the row.
                icon()

                text()
            }
        }
    }
}
