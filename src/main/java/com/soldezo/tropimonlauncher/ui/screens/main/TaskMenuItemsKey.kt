/*
 * Maps a list index to its item's key using the given function.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

class TaskMenuItemsKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
