/*
 * Turns a per-item key function into an index-based one by looking up items[index].
 */
package com.soldezo.tropimonlauncher.ui.screens.main.control_editor

class InfoLayoutListItemKey<T>(private val key: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
