/*
 * Downloads the version manifest named in the settings and publishes its release ids, in manifest
 * order, on a StateFlow.
 */
package com.soldezo.tropimonlauncher.game.versioninfo

import com.soldezo.tropimonlauncher.path.GLOBAL_CLIENT
import com.soldezo.tropimonlauncher.path.GLOBAL_JSON
import com.soldezo.tropimonlauncher.setting.AllSettings
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

/** The game's release versions, read from the version manifest. */
object MinecraftVersions {
    @Serializable
    private data class Manifest(val versions: List<Entry>) {
        @Serializable
        data class Entry(val id: String, val type: String)
    }

    private val _releasesFlow = MutableStateFlow<List<String>>(emptyList())
    val releasesFlow: StateFlow<List<String>> = _releasesFlow

    suspend fun refreshReleaseVersions(force: Boolean) {
        // A loaded list is reused unless force is set. An empty list counts as not loaded, so the
        // fetch is repeated.
        if (!force && _releasesFlow.value.isNotEmpty()) return
        // Network and decoding errors propagate and leave the previous list in place.
        val text = GLOBAL_CLIENT.get(AllSettings.versionManifest.getValue()).bodyAsText()
        _releasesFlow.value = GLOBAL_JSON.decodeFromString(Manifest.serializer(), text)
            .versions.filter { it.type == "release" }.map { it.id }
    }
}
