/*
 * Lists the installed versions from VersionsManager with the current one highlighted, and offers a
 * cleanup button. Cleanup deletes empty directories under the versions folder on the IO
 * dispatcher. It then refreshes VersionsManager on the composition's scope so the list reflects
 * the removal.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.ui.components.SimpleListItem
import com.soldezo.tropimonlauncher.viewmodel.ScreenBackStackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The installed versions: choosing one makes it current; cleanup removes version folders left empty. */
@Composable
fun VersionsManageScreen(backStackViewModel: ScreenBackStackViewModel) {
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row {
            TextButton(onClick = {
                scope.launch {
                    withContext(Dispatchers.IO) {
                        // listFiles returns null when the folder is missing or unreadable, and
                        // list() can return null too; isNullOrEmpty counts a null listing as
                        // empty. Only direct subfolders are checked, and delete results are not
                        // checked.
                        PathManager.DIR_VERSIONS.listFiles()?.filter { it.isDirectory && it.list().isNullOrEmpty() }?.forEach { it.delete() }
                    }
                    // This runs only after withContext returns, so the refresh sees the deletions.
                    VersionsManager.refresh()
                }
            }, content = VersionsManageLabels.cleanupLabel)
        }
        VersionsManager.versions.forEach { version ->
            SimpleListItem(Modifier.fillMaxWidth(), version == VersionsManager.currentVersion, version.versionName) {
                VersionsManager.saveCurrentVersion(version.versionName)
            }
        }
    }
}
