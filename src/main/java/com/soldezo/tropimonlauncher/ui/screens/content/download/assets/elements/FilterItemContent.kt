/*
 * Holds one item and its composable layout, and draws the item whenever Content is called.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

import androidx.compose.runtime.Composable

class FilterItemContent(
    private val itemLayout: @Composable (item: Any?) -> Unit,
    private val item: Any?
) {
    @Composable
    fun Content() {
        itemLayout(item)
    }
}
