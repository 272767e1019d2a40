/*
 * Adapts a content type function on items to one on list indices.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

class TaskMenuItemsContentType(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = contentType(items[i])
}
