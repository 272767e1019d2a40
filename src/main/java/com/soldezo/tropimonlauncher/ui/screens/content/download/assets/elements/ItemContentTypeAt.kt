/*
 * Adapts a per-item content-type function to an index lookup, so index must lie within items.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

class ItemContentTypeAt(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
