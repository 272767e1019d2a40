/*
 * Manages the control layouts stored as JSON files in PathManager.DIR_CONTROL_LAYOUTS. Each file
 * gets a row with its stored name, author and version, plus buttons to open it in the editor,
 * share it or delete it. The file list is Compose state, and it is refreshed by reading the
 * directory again after a delete or a create. The create dialog builds a layout with no layers and
 * one default button style, then writes it under a random UUID file name.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soldezo.layer_controller.data.ButtonStyle
import com.soldezo.layer_controller.data.lang.createTranslatable
import com.soldezo.layer_controller.layout.ControlLayout
import com.soldezo.layer_controller.observable.ObservableControlLayout
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.ui.screens.NormalNavKey
import com.soldezo.tropimonlauncher.ui.screens.content.settings.layouts.SettingsBackground
import com.soldezo.tropimonlauncher.utils.file.shareFile
import com.soldezo.tropimonlauncher.viewmodel.ScreenBackStackViewModel
import java.io.File
import java.util.UUID

/**
 * listFiles returns null when the directory is missing or unreadable, and orEmpty turns that into
 * an empty list. Only files whose extension is exactly "json" are kept, sorted by file name so
 * rows keep a steady order.
 */
private fun layoutFiles() = PathManager.DIR_CONTROL_LAYOUTS.listFiles { f -> f.extension == "json" }?.sortedBy { it.name }.orEmpty()

/** The control layouts: create one, open it in the editor, share or delete it. */
@Composable
fun ControlManageScreen(backStackViewModel: ScreenBackStackViewModel = viewModel()) {
    val context = LocalContext.current
    // The list is read once when the screen enters composition. Only the delete and create
    // handlers below reassign it, so files added by other means show up the next time the screen
    // is opened.
    var files by remember { mutableStateOf(layoutFiles()) }
    var creating by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(onClick = { creating = true }, content = ControlManageLabels.createNewLabel)
        files.forEach { file ->
            val info = remember(file) { runCatching { ObservableControlLayout.fromJson(file.readText()).pack().info }.getOrNull() }
            SettingsBackground {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 12.dp)) {
                    Column(modifier = Modifier.weight(1f)) {
                        // info is null when the file could not be read or parsed, because
                        // runCatching swallows the error. The row then shows the bare file name
                        // and leaves out the author and version line.
                        Text(info?.name?.translate() ?: file.name, style = MaterialTheme.typography.titleSmall)
                        info?.let { Text("${it.author.translate()} · ${it.versionName}", style = MaterialTheme.typography.bodySmall) }
                    }
                    // Only the absolute path goes on the back stack; the editor reads and parses
                    // the file on its own.
                    TextButton(onClick = {
                        backStackViewModel.mainScreen.navigateTo(NormalNavKey.ControlEditor(file.absolutePath))
                    }, content = ControlManageLabels.editLabel)
                    // Shares the JSON file itself, not a parsed copy.
                    TextButton(onClick = { shareFile(context, file) }, content = ControlManageLabels.shareLabel)
                    // After the delete, the directory is listed again rather than the item being
                    // removed from the list, so the rows match what is on disk.
                    IconButton(onClick = { file.delete(); files = layoutFiles() }, content = ControlManageLabels.deleteIcon)
                }
            }
        }
    }
    // The three fields are remembered inside this branch. They leave composition when the dialog
    // closes, so each new dialog starts with an empty name and author and version "1.0".
    if (creating) {
        var name by remember { mutableStateOf("") }
        var author by remember { mutableStateOf("") }
        var versionName by remember { mutableStateOf("1.0") }
        // Confirm is enabled only for a non-blank name. It makes sure the directory exists, writes
        // the new layout to a fresh "<uuid>.json", re-lists the files and closes the dialog. The
        // button style also gets its own random UUID.
        AlertDialog(
            onDismissRequest = { creating = false },
            text = {
                Column {
                    OutlinedTextField(name, { name = it }, label = ControlManageLabels.nameLabel, singleLine = true)
                    OutlinedTextField(author, { author = it }, label = ControlManageLabels.authorLabel, singleLine = true)
                    OutlinedTextField(versionName, { versionName = it }, label = ControlManageLabels.versionNameLabel, singleLine = true)
                }
            },
            dismissButton = { TextButton(onClick = { creating = false }, content = ControlManageLabels.cancelLabel) },
            confirmButton = {
                TextButton(enabled = name.isNotBlank(), onClick = {
                    val layout = ControlLayout(
                        ControlLayout.Info(createTranslatable(name), createTranslatable(author), createTranslatable(""), 1, versionName),
                        emptyList(), listOf(ButtonStyle(UUID.randomUUID().toString(), "Default")), 1
                    )
                    PathManager.DIR_CONTROL_LAYOUTS.mkdirs()
                    File(PathManager.DIR_CONTROL_LAYOUTS, "${UUID.randomUUID()}.json").writeText(ObservableControlLayout(layout).toJson())
                    files = layoutFiles()
                    creating = false
                }, content = ControlManageLabels.createNewLabel)
            }
        )
    }
}
