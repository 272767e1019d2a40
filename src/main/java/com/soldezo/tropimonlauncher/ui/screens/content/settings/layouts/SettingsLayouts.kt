/*
 * SettingsBackground wraps a group of setting rows in a BackgroundCard and a Column padded 4dp top
 * and bottom. It passes the rows a SettingsLayoutScope that forwards every ColumnScope call to
 * that Column. Row functions declared on the scope can therefore use column modifiers such as
 * weight, and can only be called inside such a card.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.settings.layouts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.ui.components.BackgroundCard

/** The scope of a settings card's rows. */
class SettingsLayoutScope(columnScope: ColumnScope) : ColumnScope by columnScope

@Composable
fun SettingsBackground(modifier: Modifier = Modifier, content: @Composable SettingsLayoutScope.() -> Unit) {
    BackgroundCard(modifier = modifier) {
        // A new scope object wraps the Column's receiver on each composition.
        Column(modifier = Modifier.padding(vertical = 4.dp)) { SettingsLayoutScope(this).content() }
    }
}
