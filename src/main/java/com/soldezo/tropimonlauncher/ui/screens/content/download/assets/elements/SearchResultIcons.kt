/*
 * Provides the previous-page and next-page arrow icons for a paged search result list as stored
 * composable lambdas, each with a localized content description.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowLeft
import androidx.compose.material.icons.automirrored.rounded.ArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldezo.tropimonlauncher.R

object SearchResultIcons {
    /**
     * AutoMirrored arrows flip in right-to-left layouts, so "next" still points in the reading
     * direction.
     */
    internal val nextPageIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowRight,
            contentDescription = stringResource(R.string.download_assets_result_next_page)
        )
    }

    internal val previousPageIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowLeft,
            contentDescription = stringResource(R.string.download_assets_result_previous_page)
        )
    }
}
