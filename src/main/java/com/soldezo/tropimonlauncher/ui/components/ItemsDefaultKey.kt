/*
 * Key function that returns null for every item it is given.
 */
package com.soldezo.tropimonlauncher.ui.components

object ItemsDefaultKey : Function1<Any?, Any?> {

    override fun invoke(item: Any?): Any? {
        return null
    }

}
