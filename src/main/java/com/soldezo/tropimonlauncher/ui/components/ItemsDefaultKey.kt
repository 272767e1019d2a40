package com.soldezo.tropimonlauncher.ui.components

object ItemsDefaultKey : Function1<Any?, Any?> {

    public override fun invoke(p1: Any?): Any? {
        return null
    }

}
