/*
 * Adapts a per-item key function into a key lookup by index over the given list.
 */
package com.soldezo.tropimonlauncher.ui.components

class SimpleListKeyAt(
    private val key: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
