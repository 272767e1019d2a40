/*
 * Version names a game folder. VersionsManager scans the versions folder into Compose state and
 * tracks the current version, whose name is kept in AllSettings.
 */
package com.soldezo.tropimonlauncher.game.version.installed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.setting.AllSettings
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** An installed game version: a folder under the game's versions folder. */
data class Version(val versionName: String, val versionPath: File)

object VersionsManager {
    var versions by mutableStateOf(emptyList<Version>())
        private set
    var currentVersion by mutableStateOf<Version?>(null)
        private set
    var isRefreshing by mutableStateOf(false)
        private set

    suspend fun refresh() = withContext(Dispatchers.IO) {
        isRefreshing = true
        try {
            // Folders starting with a dot are skipped and the rest sorted by name. A missing
            // versions folder makes listFiles return null, which gives an empty list.
            versions = PathManager.DIR_VERSIONS.listFiles { f -> f.isDirectory && !f.name.startsWith(".") }
                ?.sortedBy { it.name }?.map { Version(it.name, it) } ?: emptyList()
            // Falls back to the first version when the saved name is not found, and to null when
            // there are no versions.
            currentVersion = versions.find { it.versionName == AllSettings.currentVersion.getValue() }
                ?: versions.firstOrNull()
        } finally {
            isRefreshing = false
        }
    }

    fun saveCurrentVersion(name: String) {
        AllSettings.currentVersion.save(name)
        // The name is saved even when unknown. A folder created since the last refresh is still
        // picked up from disk.
        currentVersion = versions.find { it.versionName == name }
            ?: File(PathManager.DIR_VERSIONS, name).takeIf { it.isDirectory }?.let { Version(name, it) }
    }

    suspend fun deleteVersion(version: Version) {
        withContext(Dispatchers.IO) { version.versionPath.deleteRecursively() }
        refresh()
    }
}
