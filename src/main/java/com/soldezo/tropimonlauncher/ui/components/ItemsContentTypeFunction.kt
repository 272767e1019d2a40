/*
 * Maps a list index to a content type by applying contentType to that item.
 */
package com.soldezo.tropimonlauncher.ui.components

class ItemsContentTypeFunction(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
