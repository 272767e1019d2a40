/*
 * A key function that returns null for every item, so no explicit key is given.
 */
package com.soldezo.tropimonlauncher.ui.components

object SimpleListDefaultKey : (Any) -> Any? {
    override fun invoke(item: Any) = null

}
