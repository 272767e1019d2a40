/*
 * Draws one row of a selectable list from its index and highlights the current item. Each click
 * stores the item in the shared selectedItem state. When confirm and cancel buttons are hidden,
 * clicking an item that is not current also reports it and dismisses with true at once.
 */
package com.soldezo.tropimonlauncher.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class SimpleListItemContent(
    private val items: List<Any>,
    private val isCurrent: (Any) -> Boolean,
    private val itemTextProvider: @Composable (Any) -> String,
    private val showConfirmAndCancel: Boolean,
    private val onItemSelected: (Any) -> Unit,
    private val onDismissRequest: (Boolean) -> Unit,
    private val selectedItem: MutableState<Any?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The click lambda is remembered for this item and these callbacks, so recomposition
        // reuses it until one of these inputs changes.
        val onClick: () -> Unit = remember(item, showConfirmAndCancel, isCurrent, onItemSelected, onDismissRequest) {
            {
                selectedItem.value = item
                // Without confirm/cancel buttons a click on another item applies it right away
                if (!showConfirmAndCancel && !isCurrent(item)) {
                    onItemSelected(item)
                    onDismissRequest(true)
                }
            }
        }
        SimpleListItem(
            modifier = Modifier.fillMaxWidth(),
            highlighted = isCurrent(item),
            itemText = itemTextProvider(item),
            onItemSelected = onClick
        )
    }
}
