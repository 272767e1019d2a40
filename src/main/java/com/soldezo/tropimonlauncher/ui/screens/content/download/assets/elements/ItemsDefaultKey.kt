/*
 * A key function that returns null for every item.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

object ItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
