/*
 * Holds ready-made composable lambdas for the about screen: one text label that needs a RowScope
 * receiver and three link or license icons. Each is a val on an object, so every caller reuses the
 * same lambda instance.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Copyright
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.soldezo.tropimonlauncher.R

/** Shared composable lambdas used by the about screen. */
object AboutInfoContent {
    /**
     * The RowScope receiver means this can only be passed to a slot that calls it inside a row,
     * such as button content.
     */
    internal val projectLinkLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.about_launcher_project_link))
    }

    internal val licenseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Copyright,
            contentDescription = "License",
            modifier = Modifier.size(22.dp)
        )
    }

    internal val openLinkIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Link,
            contentDescription = stringResource(R.string.generic_open_link)
        )
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     * openLinkIcon draws the same image with a localized description.
     */
    internal val linkIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Link,
            contentDescription = null
        )
    }
}
