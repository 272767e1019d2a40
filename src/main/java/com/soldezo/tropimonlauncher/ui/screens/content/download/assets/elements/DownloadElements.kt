/*
 * Compose rows for the download asset screens: a filter entry whose indicator is a checkbox or a
 * radio button depending on FilterSelectionMode, a version entry with a checkbox, and a small
 * platform label on a tinted shape. None of them keep state. The caller passes the current
 * selection in and hears about taps through callbacks, then recomposes with the new value.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.game.download.assets.platform.Platform
import com.soldezo.tropimonlauncher.game.version.installed.Version

/** How a filter's items show that they are chosen. */
enum class FilterSelectionMode { CheckBox, Radio }

/**
 * The whole row is clickable and so is the indicator. Both report the inverse of isSelected, so a
 * tap on a selected radio also reports false.
 */
@Composable
fun FilterListItem(
    modifier: Modifier,
    isSelected: Boolean,
    selectionMode: FilterSelectionMode,
    content: @Composable () -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(modifier = modifier.clickable { onCheckedChange(!isSelected) }, verticalAlignment = Alignment.CenterVertically) {
        when (selectionMode) {
            // The checkbox passes its own new value, which is likewise !isSelected.
            FilterSelectionMode.CheckBox -> Checkbox(checked = isSelected, onCheckedChange = onCheckedChange)
            FilterSelectionMode.Radio -> RadioButton(selected = isSelected, onClick = { onCheckedChange(!isSelected) })
        }
        content()
    }
}

@Composable
fun SelectVersionListItem(
    modifier: Modifier,
    item: Version,
    checked: Boolean,
    onSelected: () -> Unit,
    onUnSelected: () -> Unit
) {
    // The callback is chosen from checked as it was at composition. For example, checked = true
    // calls onUnSelected, whether the row or the checkbox was tapped.
    val toggle = { if (checked) onUnSelected() else onSelected() }
    Row(modifier = modifier.clickable(onClick = toggle).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = { toggle() })
        Text(item.versionName, style = MaterialTheme.typography.labelLarge)
    }
}

@Composable
fun PlatformIdentifier(platform: Platform, shape: Shape) {
    // The background is applied before the padding, so the tinted shape covers the 6dp by 2dp
    // margin around the platform name as well as the text.
    Text(
        text = platform.displayName,
        style = MaterialTheme.typography.labelSmall,
        modifier = Modifier.background(MaterialTheme.colorScheme.secondaryContainer, shape).padding(horizontal = 6.dp, vertical = 2.dp)
    )
}
