package com.soldezo.tropimonlauncher.ui.screens.main.control_editor

/** Default key selector for list items: yields no key for any item. */
object InfoLayoutListItemKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
