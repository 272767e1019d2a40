/*
 * Shows one project from a download platform. Its details and a checklist of installed game
 * versions to install into appear on the left, preselected with the current version, and its
 * versions appear on the right. Project and versions load once per key; a failure is logged and
 * turned into a message. Picking a version opens a confirm dialog. Confirming installs that
 * version's file into each checked game version in turn and reports success, or the first error,
 * in the same message line. Required dependencies appear under each version as buttons that open
 * their own project page.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.game.download.assets.platform.Platform
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformApi
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformClasses
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformProject
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformVersion
import com.soldezo.tropimonlauncher.game.version.installed.Version
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.ui.components.BackgroundCard
import com.soldezo.tropimonlauncher.ui.screens.NormalNavKey
import com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements.DependencyClick
import com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements.VersionItem
import com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements.scrollToSelectedVersion
import com.soldezo.tropimonlauncher.utils.logging.Logger
import kotlinx.coroutines.launch
import com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements.DownloadSingleLabels

/** A project's page: its versions; choosing one installs its file into the chosen game versions (the current one first). */
@Composable
fun DownloadSingleScreen(key: NormalNavKey.Download.Single, onOpen: (NormalNavKey.Download.Single) -> Unit) {
    // valueOf throws IllegalArgumentException unless key.platform is the exact name of a Platform
    // constant. The keys built in this screen and the search screen pass platform.name.
    val platform = Platform.valueOf(key.platform)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These three are keyed on key, so opening another project resets project, versions and
    // message. The selection and the pending choice are not keyed.
    var project by remember(key) { mutableStateOf<PlatformProject?>(null) }
    var versions by remember(key) { mutableStateOf<List<PlatformVersion>>(emptyList()) }
    var message by remember(key) { mutableStateOf<String?>(null) }
    // This holds the version waiting for confirmation; while it is non-null the dialog is shown.
    var choosing by remember { mutableStateOf<PlatformVersion?>(null) }
    val installed = remember { derivedStateOf { VersionsManager.versions } }
    // The current version is preselected once. With no current version the list starts empty, and
    // confirming installs nothing until the user checks a version.
    val selectedVersions = remember { mutableStateListOf<Version>().apply { VersionsManager.currentVersion?.let(::add) } }
    val listState = rememberLazyListState()

    LaunchedEffect(key) {
        // Both requests share one runCatching. If getProject succeeds and getVersions fails, the
        // title shows, the version list stays empty and the error message appears.
        runCatching {
            project = PlatformApi.getProject(platform, key.projectId)
            versions = PlatformApi.getVersions(platform, key.projectId)
        }.onFailure {
            Logger.lWarning("Loading ${key.projectId} from ${platform.displayName} failed", it)
            message = context.getString(R.string.download_assets_error, it.message ?: it.toString())
        }
    }
    // This runs once on first composition and scrolls only when a version is preselected.
    LaunchedEffect(Unit) { if (selectedVersions.isNotEmpty()) scrollToSelectedVersion(selectedVersions, installed, listState) }
    // MOD is used while the project has not loaded. The value is passed to install and to the
    // dependency buttons.
    val classes = project?.platformClasses(PlatformClasses.MOD) ?: PlatformClasses.MOD

    Row(modifier = Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        BackgroundCard(modifier = Modifier.width(260.dp).fillMaxHeight()) {
            Column(modifier = Modifier.padding(8.dp)) {
                Text(project?.title.orEmpty(), style = MaterialTheme.typography.titleMedium)
                Text(project?.description.orEmpty(), style = MaterialTheme.typography.bodySmall)
                Text(stringResource(R.string.download_assets_install_into), style = MaterialTheme.typography.labelLarge)
                LazyColumn(state = listState) {
                    // Items are addressed by index into the installed list. Check and uncheck add
                    // to or remove from selectedVersions.
                    items(installed.value.size) { index ->
                        VersionItem(index, installed.value, selectedVersions, { selectedVersions.add(it) }, { selectedVersions.remove(it) })
                    }
                }
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            message?.let { Text(it) }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Cards are keyed by version id. LazyColumn requires unique keys, so duplicate ids
                // would throw.
                items(versions, key = { it.id }) { version ->
                    BackgroundCard(modifier = Modifier.fillMaxWidth().clickable { choosing = version }) {
                        Column(modifier = Modifier.padding(8.dp)) {
                            Text(version.name, style = MaterialTheme.typography.titleSmall)
                            Text(version.gameVersions.joinToString(", "), style = MaterialTheme.typography.bodySmall)
                            // Only required dependencies are listed.
                            version.dependencies.filter { it.required }.forEach { Dependency(platform, it, classes, onOpen) }
                        }
                    }
                }
            }
        }
    }
    // This draws only while a version is pending. Both buttons and dismissal clear choosing first,
    // which closes the dialog at once.
    choosing?.let { version ->
        AlertDialog(
            onDismissRequest = { choosing = null },
            title = { Text(version.fileName) },
            confirmButton = {
                TextButton(onClick = {
                    choosing = null
                    scope.launch {
                        // Install runs one game version at a time. A throw ends the loop, so
                        // earlier targets keep the file and later ones are skipped, and message
                        // shows the error instead of the success text.
                        message = runCatching {
                            selectedVersions.forEach { PlatformApi.install(version, classes, it.versionPath) }
                            context.getString(R.string.download_assets_installed, version.fileName)
                        }.getOrElse {
                            Logger.lWarning("Downloading ${version.fileUrl} failed", it)
                            context.getString(R.string.download_assets_error, it.message ?: it.toString())
                        }
                    }
                }, content = DownloadSingleLabels.installLabel)
            },
            dismissButton = { TextButton(onClick = { choosing = null }, content = DownloadSingleLabels.cancelLabel) }
        )
    }
}

/** A required dependency, named by its project; tapping it opens that project. */
@Composable
private fun Dependency(
    platform: Platform, dependency: PlatformVersion.PlatformDependency, classes: PlatformClasses, onOpen: (NormalNavKey.Download.Single) -> Unit
) {
    // produceState restarts when dependency changes. A failed lookup yields null, and then no
    // button is shown for that dependency.
    val project by produceState<PlatformProject?>(null, dependency) {
        value = runCatching { PlatformApi.getProject(platform, dependency.projectId) }.getOrNull()
    }
    project?.let {
        // The callback opens a Single key for d.projectId on this same platform; its second
        // parameter is ignored.
        val onClick = DependencyClick({ d, _ -> onOpen(NormalNavKey.Download.Single(platform.name, d.projectId)) }, dependency, it, classes)
        TextButton(onClick = onClick) { Text(stringResource(R.string.download_assets_dependency, it.title)) }
    }
}
