/*
 * Lists the files in a version's "mods" folder by name, with a refresh button and a download
 * button whose action the caller supplies. Whether a mod is on is stored in its file name: a
 * ".disabled" suffix marks it as off, so turning it on or off is a rename. Each rename or delete
 * lists the folder again, and the list is also kept per version.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.versions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import com.soldezo.tropimonlauncher.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.game.version.installed.Version
import java.io.File

/** The mods of a version: a jar is enabled, a ".disabled" one is not; each can be toggled or deleted. */
@Composable
fun ModsManagerScreen(version: Version, onDownload: () -> Unit = {}) {
    val modsDir = File(version.versionPath, "mods")
    // Only files are listed, so subfolders are skipped. A missing folder gives null from
    // listFiles, which becomes an empty list.
    fun list() = modsDir.listFiles { f -> f.isFile }?.sortedBy { it.name }.orEmpty()
    // Keyed on version, so switching to another version reads that version's folder instead of
    // keeping the old list.
    var mods by remember(version) { mutableStateOf(list()) }
    Column(modifier = Modifier.padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(version.versionName, modifier = Modifier.weight(1f))
            TextButton(onClick = onDownload) { Text(stringResource(R.string.mods_download)) }
            IconButton(onClick = { mods = list() }, content = ModsManagerIcons.refreshIcon)
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Items are keyed by file name. A rename therefore shows up as one item removed and a
            // new one added.
            items(mods, key = { it.name }) { mod ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The suffix is hidden, so "a.jar.disabled" is shown as "a.jar", just like the
                    // enabled file.
                    Text(mod.name.removeSuffix(".disabled"), modifier = Modifier.weight(1f))
                    // Renames in place: "a.jar" becomes "a.jar.disabled" and "a.jar.disabled"
                    // becomes "a.jar". The list is then read again from disk.
                    IconButton(onClick = {
                        val disabled = mod.name.endsWith(".disabled")
                        mod.renameTo(File(modsDir, if (disabled) mod.name.removeSuffix(".disabled") else mod.name + ".disabled"))
                        mods = list()
                    }, content = ModsManagerIcons.disableIcon)
                    // Deletes the file, then lists the folder again.
                    IconButton(onClick = { mod.delete(); mods = list() }, content = ModsManagerIcons.deleteIcon)
                }
            }
        }
    }
}
