/*
 * Turns a checkbox toggle into the new selection list. Single mode replaces or clears the
 * selection, and multi mode adds or removes this item.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

class FilterSelectionCallback(
    private val isSingle: Boolean,
    private val item: Any?,
    private val selectedItems: List<Any?>,
    private val onSelectionChange: (List<Any?>) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        when {
            isSingle && checked -> onSelectionChange(listOf(item))
            !isSingle && checked -> onSelectionChange(selectedItems + item)
            // List minus removes only the first element equal to item.
            !isSingle && !checked -> onSelectionChange(selectedItems - item)
            // Unchecking in single mode clears the selection
            else -> onSelectionChange(emptyList())
        }
    }
}
