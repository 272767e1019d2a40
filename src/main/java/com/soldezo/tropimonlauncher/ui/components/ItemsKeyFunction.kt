package com.soldezo.tropimonlauncher.ui.components

class ItemsKeyFunction(private val key: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    public override fun invoke(p1: Int): Any? {
        return key.invoke(items[p1])
    }
}
