package com.soldezo.tropimonlauncher.ui.screens.main.control_editor

// maps an item index to the content type of the item at that index
class InfoLayoutListItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
