package com.soldezo.tropimonlauncher.ui.screens.main.control_editor

// maps an item index to the content type of the item at that index
class InfoLayoutListItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
