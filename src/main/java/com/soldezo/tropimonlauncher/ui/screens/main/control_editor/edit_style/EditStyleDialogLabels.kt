/*
 * Stored composables give the style editing dialog its localized field and section labels and a
 * list divider. The LazyItemScope lambdas can be passed straight to a lazy list's item slots,
 * while the config name label has no receiver and fits text field label slots.
 */
package com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_style

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.soldezo.tropimonlauncher.R

internal val editStyleConfigNameLabel: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.control_editor_edit_style_config_name))
}

/**
 * Chained padding adds up to 12dp at the end and 6dp above and below. Because fillMaxWidth comes
 * last, the divider fills only the width left inside that padding.
 */
internal val editStyleDividerItem: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider(
        modifier = Modifier
            .padding(end = 12.dp)
            .padding(vertical = 6.dp)
            .fillMaxWidth()
    )
}

/**
 * A lazy list heading for the pressed-state settings.
 */
internal val editStyleConfigPressedLabel: @Composable LazyItemScope.() -> Unit = {
    Text(text = stringResource(id = R.string.control_editor_edit_style_config_pressed))
}

/**
 * A lazy list heading for the widget radius setting.
 */
internal val editStyleConfigWidgetRadiusLabel: @Composable LazyItemScope.() -> Unit = {
    Text(text = stringResource(id = R.string.control_editor_edit_style_config_widget_radius))
}
