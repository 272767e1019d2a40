/*
 * Defines the serializable keys for screens that hold their own nested back stack, each
 * subclassing BackStackNavKey over NavKey. Most are empty markers; VersionSettings also carries a
 * Version and seeds its inner stack when built.
 */
package com.soldezo.tropimonlauncher.ui.screens

import androidx.navigation3.runtime.NavKey
import com.soldezo.tropimonlauncher.game.version.installed.Version
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

sealed interface NestedNavKey {

    @Serializable
    class Splash : BackStackNavKey<NavKey>() {
    }

    @Serializable
    class Main : BackStackNavKey<NavKey>() {
    }

    @Serializable
    class DownloadGame : BackStackNavKey<NavKey>() {
    }


    @Serializable
    class DownloadMod : BackStackNavKey<NavKey>() {
    }

    @Serializable
    class DownloadModPack : BackStackNavKey<NavKey>() {
    }

    @Serializable
    class DownloadResourcePack : BackStackNavKey<NavKey>() {
    }

    @Serializable
    class DownloadSaves : BackStackNavKey<NavKey>() {
    }

    @Serializable
    class DownloadShaders : BackStackNavKey<NavKey>() {
    }

    @Serializable
    class Settings : BackStackNavKey<NavKey>() {
    }

    @Serializable
    class Download : BackStackNavKey<NavKey>() {
    }

    @Serializable
    class VersionSettings(@Contextual val version: Version) : BackStackNavKey<NavKey>() {
        init {
            // Runs on each construction and passes the inherited backStack to addIfEmpty with the
            // ModsManager key.
            addIfEmpty(backStack, NormalNavKey.Versions.ModsManager)
        }
    }
}
