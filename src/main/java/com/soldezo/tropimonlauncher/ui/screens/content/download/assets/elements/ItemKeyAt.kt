/*
 * Maps a list index to the key computed from the item at that index.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

class ItemKeyAt(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
