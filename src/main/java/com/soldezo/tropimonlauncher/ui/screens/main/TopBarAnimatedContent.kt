/*
 * Draws the top bar's Discord and shop icon buttons in one row, inside an animated visibility
 * scope. Each click goes straight to the callback supplied at construction. The row fills the
 * bar's height and starts 8 dp in from the start edge.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.R

class TopBarAnimatedContent(
    private val onDiscordClick: () -> Unit,
    private val onShopClick: () -> Unit,
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 8.dp),
            horizontalArrangement = Arrangement.spacedBy((-8).dp),
            verticalAlignment = Alignment.Top,
        ) {
            IconButton(
                onClick = onDiscordClick,
                modifier = Modifier.fillMaxHeight(),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_discord),
                    contentDescription = null,
                )
            }

            IconButton(
                onClick = onShopClick,
                modifier = Modifier.fillMaxHeight(),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_shop),
                    contentDescription = null,
                )
            }
        }
    }
}
