/*
 * Two overloads draw a category rail icon at 24dp and take its content description from a string
 * resource. One takes the image from a drawable resource, the other from an ImageVector.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.elements

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** The icon of a category rail item, described by its name. */
@Composable
fun CategoryIcon(@DrawableRes iconRes: Int, @StringRes textRes: Int) =
    Icon(painterResource(iconRes), stringResource(textRes), Modifier.size(24.dp))

/**
 * Uses the same 24dp size as the drawable overload, so both kinds of icon render at one size.
 */
@Composable
fun CategoryIcon(icon: ImageVector, @StringRes textRes: Int) =
    Icon(icon, stringResource(textRes), Modifier.size(24.dp))
