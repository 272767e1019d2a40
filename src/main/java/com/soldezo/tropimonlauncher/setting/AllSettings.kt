/*
 * Keeps user settings as strings in the private settings preferences and mirrors each one in
 * Compose state. AllSettings.init loads every listed Setting. After that, save updates the state
 * at once and writes the string back.
 */
package com.soldezo.tropimonlauncher.setting

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.soldezo.layer_controller.utils.snap.SnapMode

/** A setting kept in the app's preferences; [state] is its current value, observed by Compose. */
class Setting<T>(private val key: String, private val default: T, private val read: (String) -> T) {
    var state by mutableStateOf(default)
        private set
    fun getValue(): T = state

    internal fun load(prefs: SharedPreferences) {
        // A missing key gives the default, and a stored string that read can't parse makes load
        // throw.
        state = prefs.getString(key, null)?.let(read) ?: default
    }

    fun save(value: T) {
        state = value
        // Before init, prefs is null and the value lives only in memory. The stored text is
        // toString, so read must accept what toString produces.
        AllSettings.prefs?.edit()?.putString(key, value.toString())?.apply()
    }
}

object AllSettings {
    internal var prefs: SharedPreferences? = null

    val editorEnableWidgetSnap = Setting("editorEnableWidgetSnap", true) { it.toBoolean() }
    val editorSnapInAllLayers = Setting("editorSnapInAllLayers", false) { it.toBoolean() }
    val editorWidgetSnapMode = Setting("editorWidgetSnapMode", SnapMode.FullScreen) { SnapMode.valueOf(it) }
    val currentVersion = Setting("currentVersion", "") { it }
    val currentAccount = Setting("currentAccount", "") { it }
    /**
     * Heap size in megabytes, used by LaunchGame's -Xmx argument.
     */
    val ramAllocation = Setting("ramAllocation", 2048) { it.toInt() }
    val jvmArgs = Setting("jvmArgs", "") { it }
    val gcType = Setting("gcType", "G1") { it }

    /** The S3-compatible bucket that holds the modpack. */
    val modpackEndpoint = Setting("modpackEndpoint", "http://127.0.0.1:9000") { it }
    val modpackBucket = Setting("modpackBucket", "tropimon") { it }

    /** Base URLs of the content platforms' APIs. */
    val curseForgeApi = Setting("curseForgeApi", "http://127.0.0.1:9100/curseforge") { it }
    val modrinthApi = Setting("modrinthApi", "http://127.0.0.1:9100/modrinth") { it }
    val versionManifest = Setting("versionManifest", "http://127.0.0.1:9100/mc/version_manifest_v2.json") { it }

    /**
     * Only settings in this list are loaded by init, so one left out is back to its default after
     * a restart.
     */
    private val all = listOf(
        editorEnableWidgetSnap, editorSnapInAllLayers, editorWidgetSnapMode, currentVersion, currentAccount, ramAllocation, jvmArgs, gcType,
        modpackEndpoint, modpackBucket, curseForgeApi, modrinthApi, versionManifest
    )

    fun init(context: Context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE).also { p -> all.forEach { it.load(p) } }
    }
}
