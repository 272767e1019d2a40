package com.soldezo.tropimonlauncher.ui.screens.main.control_editor

class InfoLayoutListItemKey<T>(private val key: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = key(items[p1])
}
