/*
 * Supplies the control management screen with prebuilt composable lambdas: a delete icon, action
 * labels and field labels. All of their text comes from string resources, so it follows the device
 * locale. The labels with a RowScope receiver use MarqueeText, while the ones without a receiver
 * use plain Text.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.components.MarqueeText

/** Shared composable lambdas used by the control management screen. */
object ControlManageLabels {
    /**
     * The localized description lets screen readers announce the delete action, since the icon has
     * no text of its own.
     */
    internal val deleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Delete,
            contentDescription = stringResource(R.string.generic_delete)
        )
    }

    /**
     * Like editLabel, cancelLabel and createNewLabel, this can only be invoked where a RowScope
     * receiver is available.
     */
    internal val shareLabel: @Composable RowScope.() -> Unit = {
        MarqueeText(
            text = stringResource(R.string.generic_share)
        )
    }

    internal val editLabel: @Composable RowScope.() -> Unit = {
        MarqueeText(
            text = stringResource(R.string.control_manage_info_edit)
        )
    }

    /**
     * Without a receiver, this fits any plain composable slot. authorLabel and versionNameLabel
     * have the same shape.
     */
    internal val nameLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.control_manage_create_new_name))
    }

    internal val authorLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.control_manage_create_new_author))
    }

    internal val versionNameLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.control_manage_create_new_version_name))
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        MarqueeText(
            text = stringResource(R.string.generic_cancel)
        )
    }

    internal val createNewLabel: @Composable RowScope.() -> Unit = {
        MarqueeText(
            text = stringResource(R.string.control_manage_create_new)
        )
    }
}
