/*
 * Stored composables supply the style list dialog's button texts and its copy and delete icons.
 * The text lambdas take a RowScope receiver and are drawn with MarqueeText, while the icon lambdas
 * take no receiver, so each fits a different kind of slot.
 */
package com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_style

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CopyAll
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.components.MarqueeText

/**
 * Uses the shared create-new string from control management, not a string specific to styles.
 */
internal val styleListCreateNewLabel: @Composable RowScope.() -> Unit = {
    MarqueeText(
        text = stringResource(id = R.string.control_manage_create_new)
    )
}

internal val styleListCloseLabel: @Composable RowScope.() -> Unit = {
    MarqueeText(
        text = stringResource(id = R.string.generic_close)
    )
}

/**
 * The localized copy string becomes the icon's content description, which gives accessibility
 * services a label for content that shows no text.
 */
internal val styleListCopyIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.CopyAll,
        contentDescription = stringResource(id = R.string.generic_copy)
    )
}

/**
 * Like the copy icon, its only text is the localized delete string, used as the content
 * description.
 */
internal val styleListDeleteIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Delete,
        contentDescription = stringResource(id = R.string.generic_delete)
    )
}
