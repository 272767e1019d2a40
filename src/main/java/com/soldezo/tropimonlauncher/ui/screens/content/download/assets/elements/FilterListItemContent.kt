/*
 * Draws one row of a lazy filter list. It looks up the item by index and marks it selected if it
 * is in selectedItems. It then passes a padded full-width modifier, the item's layout and a
 * selection callback to FilterListItem.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FilterListItemContent(
    private val items: List<Any?>,
    private val selectedItems: List<Any?>,
    private val selectionMode: FilterSelectionMode,
    private val isSingle: Boolean,
    private val onSelectionChange: (List<Any?>) -> Unit,
    private val itemLayout: @Composable (Any?) -> Unit
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        // Selection is checked by equality, so any items equal to a selected one also show as
        // selected.
        val isSelected = selectedItems.contains(item)
        val modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp)
        val content: @Composable () -> Unit = {
            FilterItemContent(
                itemLayout,
                item
            ).Content()
        }
        // This is remembered on its four inputs, so the callback is rebuilt only when one of them
        // changes and keeps the same instance across other recompositions.
        val onCheckedChange: (Boolean) -> Unit =
            remember(isSingle, item, selectedItems, onSelectionChange) {
                FilterSelectionCallback(isSingle, item, selectedItems, onSelectionChange)
            }

        FilterListItem(
            modifier,
            isSelected,
            selectionMode,
            content,
            onCheckedChange
        )
    }
}
