/*
 * Stored composable lambdas supply the localized texts for the layer editing dialog, so callers
 * pass the same top-level values rather than building new lambdas.
 */
package com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_layer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.components.MarqueeText

/**
 * Has no receiver, so it fits any slot taking a plain no-argument composable, such as a text field
 * label.
 */
internal val editControlLayerAttributeNameLabel: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.control_editor_layers_attribute_name))
}

/**
 * Its RowScope receiver matches Row-based content slots, and the text is drawn through
 * MarqueeText.
 */
internal val editControlLayerDeleteLabel: @Composable RowScope.() -> Unit = {
    MarqueeText(
        text = stringResource(id = R.string.generic_delete)
    )
}

internal val editControlLayerCloseLabel: @Composable RowScope.() -> Unit = {
    MarqueeText(
        text = stringResource(id = R.string.generic_close)
    )
}
