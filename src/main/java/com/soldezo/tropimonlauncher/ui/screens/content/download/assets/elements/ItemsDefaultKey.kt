package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

object ItemsDefaultKey : (item: Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
