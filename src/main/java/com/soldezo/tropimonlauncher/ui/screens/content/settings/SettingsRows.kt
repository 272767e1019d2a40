/*
 * Setting rows for the launcher: a generic clickable title and summary row, a picker for the
 * current game version, the memory slider and JVM argument field, the garbage collector choice,
 * and a microphone permission check. Values are read from each setting's state and written back
 * with save on every change. Nothing is buffered, so every edit takes effect at once and the rows
 * recompose from the stored value.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.settings

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.setting.AllSettings
import com.soldezo.tropimonlauncher.ui.components.MenuListLayout
import com.soldezo.tropimonlauncher.ui.screens.content.elements.microphoneCheckCloseLabel
import com.soldezo.tropimonlauncher.ui.screens.content.settings.layouts.SettingsBackground
import com.soldezo.tropimonlauncher.ui.screens.content.settings.layouts.SettingsLayoutScope

/**
 * The click and the padding apply to the whole column, so the touch area includes the margins. A
 * null summary leaves out the second line.
 */
@Composable
fun ClickableSettingsLayout(modifier: Modifier = Modifier, title: String, summary: String? = null, onClick: () -> Unit) {
    Column(modifier = modifier.clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text(title, style = MaterialTheme.typography.titleSmall)
        summary?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
    }
}

/** The version that the launch button starts. */
@Composable
fun VerSelectedSettings() = SettingsBackground {
    // The options are the installed versions' names, and the selected item is the current
    // version's name. A pick is stored by passing the chosen name to
    // VersionsManager.saveCurrentVersion.
    MenuListLayout(
        Modifier.fillMaxWidth(), stringResource(R.string.settings_game_version),
        VersionsManager.versions.map { it.versionName }, VersionsManager.currentVersion?.versionName ?: "",
        { VersionsManager.saveCurrentVersion(it) }, { it }
    )
}

@Composable
fun JvmSettings() = SettingsBackground {
    val ram = AllSettings.ramAllocation.state
    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        // The title shows the stored allocation through a format argument, so it always displays
        // the saved value, not the raw slider position.
        Text(stringResource(R.string.settings_game_memory, ram), style = MaterialTheme.typography.titleSmall)
        // The range 1024 to 8192 with 13 steps gives 15 positions, 512 apart. The saved value is
        // rounded down to a multiple of 512: a drag to 3000 gives 3000 / 512 = 5.86, truncated to
        // 5, and 5 × 512 = 2560 is saved.
        Slider(
            value = ram.toFloat(), valueRange = 1024f..8192f, steps = 13,
            onValueChange = { AllSettings.ramAllocation.save((it / 512).toInt() * 512) }
        )
        // Each keystroke saves the whole argument string, with no check.
        OutlinedTextField(
            value = AllSettings.jvmArgs.state, onValueChange = { AllSettings.jvmArgs.save(it) },
            label = { Text(stringResource(R.string.settings_game_jvm_args)) }, modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun GcSettings() = SettingsBackground {
    // The option labels are the stored values themselves, so the setting holds one of these four
    // names.
    MenuListLayout(
        Modifier.fillMaxWidth(), stringResource(R.string.settings_game_gc), listOf("G1", "Z", "Parallel", "Serial"),
        AllSettings.gcType.state, { AllSettings.gcType.save(it) }, { it }
    )
}

/** A row that tells whether the app may record from the microphone (voice chat in game). */
@Composable
fun SettingsLayoutScope.CheckMicrophoneLayout(modifier: Modifier = Modifier) {
    // Only reads the RECORD_AUDIO permission and shows the result; it never asks for it.
    val context = LocalContext.current
    var showResult by remember { mutableStateOf(false) }
    ClickableSettingsLayout(modifier, stringResource(R.string.settings_launcher_microphone_check)) { showResult = true }
    if (showResult) {
        // The check runs while the dialog is composed, so it reflects the permission at the moment
        // of the tap, not an earlier state.
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        AlertDialog(
            onDismissRequest = { showResult = false },
            text = {
                Text(stringResource(if (granted) R.string.settings_launcher_microphone_granted else R.string.settings_launcher_microphone_denied))
            },
            confirmButton = { TextButton(onClick = { showResult = false }, content = microphoneCheckCloseLabel) }
        )
    }
}
