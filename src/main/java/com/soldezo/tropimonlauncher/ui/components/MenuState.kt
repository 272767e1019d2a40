/*
 * NONE advances to SHOW; after that, next() alternates between SHOW and HIDE and never returns
 * NONE.
 */
package com.soldezo.tropimonlauncher.ui.components

enum class MenuState {
    NONE {
        override fun next(): MenuState = SHOW
    },
    SHOW {
        override fun next(): MenuState = HIDE
    },
    HIDE {
        override fun next(): MenuState = SHOW
    };

    abstract fun next(): MenuState
}
