/*
 * Provides the composable slots that a download search filter is built from: icons, labels and
 * platform rows drawn from a Platform's displayName and drawable, plus a list item that starts a
 * refresh of Minecraft release versions. Because they are stored lambdas, callers pass them
 * directly as slot content.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.game.download.assets.platform.Platform
import com.soldezo.tropimonlauncher.game.versioninfo.MinecraftVersions
import com.soldezo.tropimonlauncher.utils.logging.Logger

object SearchFilterContent {
    internal val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Clear,
            contentDescription = stringResource(R.string.generic_clear),
            modifier = Modifier.size(size = 20.dp)
        )
    }

    /**
     * Runs in FlowRowScope with the Platform as its argument and draws PlatformIdentifier using
     * the theme's small shape.
     */
    internal val platformTag: @Composable FlowRowScope.(Platform) -> Unit = { item ->
        PlatformIdentifier(
            platform = item,
            shape = MaterialTheme.shapes.small
        )
    }

    /**
     * Keyed to Unit, the effect starts when this item enters composition and is cancelled if it
     * leaves; a lazy list that drops and recreates the item starts it again.
     */
    internal val refreshReleasesItem: @Composable LazyItemScope.() -> Unit = {
        val releases = MinecraftVersions.releasesFlow.collectAsState()
        // Refresh the release list once; failures are only logged
        LaunchedEffect(key1 = Unit) {
            // runCatching stops an exception from escaping the effect's coroutine, so it cannot
            // crash the composition; the exception itself is not passed to the logger.
            runCatching { MinecraftVersions.refreshReleaseVersions(false) }
                .onFailure { Logger.lWarning("Failed to refresh Minecraft versions") }
        }
    }

    /**
     * The icon and the text both use displayName, so the icon's accessibility description repeats
     * the visible name.
     */
    internal val platformOption: @Composable (Platform) -> Unit = { platform ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = platform.getDrawable()),
                contentDescription = platform.displayName,
                modifier = Modifier.size(14.dp)
            )
            Text(
                text = platform.displayName,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

    internal val searchNameLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.download_assets_filter_search_name))
    }
}
