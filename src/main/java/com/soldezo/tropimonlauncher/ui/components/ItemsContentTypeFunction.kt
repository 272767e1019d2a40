package com.soldezo.tropimonlauncher.ui.components

class ItemsContentTypeFunction(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    public override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }
}
