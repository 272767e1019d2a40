/*
 * Defines the navigation keys for the launcher's screens. The plain keys are serializable objects
 * or data classes, grouped into settings, version and download families. BackStackNavKey is a key
 * that carries its own back stack in a Compose snapshot list. Because the stack is observable,
 * currentKey recomputes and readers recompose whenever navigateTo, back or addIfEmpty changes it.
 */
package com.soldezo.tropimonlauncher.ui.screens

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.navigation3.runtime.NavKey
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformClasses
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** Screens that hold no back stack of their own. */
sealed interface NormalNavKey : NavKey {
    @Serializable data object LauncherMain : NormalNavKey
    @Serializable data object AccountManager : NormalNavKey
    @Serializable data object VersionsManager : NormalNavKey
    /**
     * Data-class equality means two editors with different layout paths are distinct keys.
     */
    @Serializable data class ControlEditor(val layoutPath: String) : NormalNavKey

    sealed interface Settings : NormalNavKey {
        @Serializable data object Game : Settings
        @Serializable data object Launcher : Settings
        @Serializable data object ControlManage : Settings
        @Serializable data object JavaManage : Settings
        @Serializable data object AboutInfo : Settings
    }

    sealed interface Versions : NormalNavKey {
        @Serializable data object ModsManager : Versions
    }

    sealed interface Download : NormalNavKey {
        /**
         * The kind defaults to MOD when none is given.
         */
        @Serializable data class Search(val classes: PlatformClasses = PlatformClasses.MOD) : Download
        @Serializable data class Single(val platform: String, val projectId: String) : Download
    }
}

/** A screen that holds its own back stack; [currentKey] is its top. */
@Serializable
abstract class BackStackNavKey<T : NavKey> : NavKey {
    /**
     * The stack is not serialized with the key, so a restored key starts with an empty stack until
     * something such as addIfEmpty seeds it.
     */
    @Transient
    val backStack = mutableStateListOf<T>()

    /**
     * This is null on an empty stack and follows the top as the snapshot list changes.
     */
    val currentKey: T? by derivedStateOf { backStack.lastOrNull() }

    fun navigateTo(key: T) {
        // A push is skipped only when the key equals the current top, so repeated taps don't stack
        // duplicates. Equal keys deeper down are still allowed.
        if (backStack.lastOrNull() != key) backStack.add(key)
    }

    /** Pops the top key; false when only the first one is left. */
    fun back(): Boolean = if (backStack.size > 1) {
        backStack.removeAt(backStack.lastIndex)
        true
    } else false
}

/**
 * A stack that already has entries keeps them untouched.
 */
fun <T : NavKey> addIfEmpty(backStack: MutableList<T>, key: T) {
    if (backStack.isEmpty()) backStack.add(key)
}
