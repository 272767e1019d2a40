/*
 * Holds one shared instance of each composable lambda that draws an icon or label for the mods
 * manager, so callers pass the same value instead of building a new lambda on each recomposition.
 * Icons with a null content description are skipped by screen readers; the refresh and info icons
 * look up their description from string resources when composed, so it follows the current locale.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.versions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Deselect
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Update
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldezo.tropimonlauncher.R

internal object ModsManagerIcons {
    /**
     * JvmField exposes each lambda as a plain static field on the object, with no getter for Java
     * callers.
     */
    @JvmField
    val updateIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Update, contentDescription = null)
    }

    @JvmField
    val deleteIcon: @Composable (() -> Unit) = {
        Icon(Icons.Outlined.Delete, contentDescription = null)
    }

    @JvmField
    val deselectIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Deselect, contentDescription = null)
    }

    @JvmField
    val refreshIcon: @Composable (() -> Unit) = {
        Icon(
            Icons.Default.Refresh,
            contentDescription = stringResource(R.string.generic_refresh)
        )
    }

    @JvmField
    val refreshOutlinedIcon: @Composable (() -> Unit) = {
        Icon(
            Icons.Outlined.Refresh,
            contentDescription = stringResource(R.string.generic_refresh)
        )
    }

    @JvmField
    val infoIcon: @Composable (() -> Unit) = {
        Icon(
            Icons.Outlined.Info,
            contentDescription = stringResource(R.string.mods_manage_info)
        )
    }

    @JvmField
    val disableIcon: @Composable (() -> Unit) = {
        Icon(Icons.Outlined.Block, contentDescription = null)
    }

    /**
     * Shows the same string resource that infoIcon uses as its content description.
     */
    @JvmField
    val infoLabel: @Composable (() -> Unit) = {
        Text(stringResource(R.string.mods_manage_info))
    }
}
