/*
 * Three settings pages. The launcher page holds the microphone check and text fields for the
 * modpack endpoint and bucket. The Java page lists the runtime folders and lets the user delete
 * them. The about page shows a card with an icon and the app name. SettingTextField ties a
 * Setting<String> to a field by showing its state and saving each edit.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.setting.AllSettings
import com.soldezo.tropimonlauncher.setting.Setting
import com.soldezo.tropimonlauncher.ui.components.AnimatedColumn
import com.soldezo.tropimonlauncher.ui.screens.content.settings.layouts.SettingsBackground
import java.io.File

@Composable
fun LauncherSettingsScreen() {
    // visible is fixed to true, so the items show as soon as the page is composed.
    AnimatedColumn(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(12.dp), visible = true) { scope ->
        scope.AnimatedItem(LauncherSettingsContent.checkMicrophoneItem)
        scope.AnimatedItem {
            // Both fields share one card.
            SettingsBackground {
                SettingTextField(AllSettings.modpackEndpoint, R.string.settings_launcher_modpack_endpoint)
                SettingTextField(AllSettings.modpackBucket, R.string.settings_launcher_modpack_bucket)
            }
        }
    }
}

/**
 * label is a string resource id. Each keystroke saves the whole value straight away.
 */
@Composable
private fun SettingTextField(setting: Setting<String>, label: Int) = OutlinedTextField(
    value = setting.state, onValueChange = { setting.save(it) }, singleLine = true, label = { Text(stringResource(label)) },
    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
)

/** The Java runtimes installed for the game, each of which can be deleted. */
@Composable
fun JavaManageScreen() {
    // Each subdirectory of the "java" folder under external files counts as one runtime. Plain
    // files there are not listed.
    val javaDir = File(PathManager.DIR_FILES_EXTERNAL, "java")
    // listFiles is null when the folder does not exist, and orEmpty maps that to an empty list,
    // which shows the message below.
    var runtimes by remember { mutableStateOf(javaDir.listFiles()?.filter { it.isDirectory }.orEmpty()) }
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (runtimes.isEmpty()) Text(stringResource(R.string.java_manage_empty))
        runtimes.forEach { runtime ->
            SettingsBackground {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 12.dp)) {
                    Text(runtime.name, modifier = Modifier.weight(1f))
                    // deleteRecursively removes the runtime's whole folder tree, and the folder is
                    // then listed again, so a partly removed folder still shows.
                    IconButton(onClick = {
                        runtime.deleteRecursively()
                        runtimes = javaDir.listFiles()?.filter { it.isDirectory }.orEmpty()
                    }, content = JavaManageIcons.deleteIcon)
                }
            }
        }
    }
}

/**
 * A single card with the license icon beside the app name.
 */
@Composable
fun AboutInfoScreen() {
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SettingsBackground {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(12.dp)) {
                AboutInfoContent.licenseIcon()
                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(start = 8.dp))
            }
        }
    }
}
