/*
 * Builds the game settings page: an animated scrolling column with the version, JVM and GC
 * sections, plus two actions for Minecraft logs. Sharing submits a background IO task that zips
 * the logs and crash-reports folders of one version directory into a cache file and passes it to
 * shareFile. Clearing first asks for confirmation, then submits a task that deletes and recreates
 * those same two folders. Both tasks find the folder through getFirstMinecraftVersionDir, so they
 * act on the same version.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.settings

import android.content.Context
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavKey
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.coroutine.Task
import com.soldezo.tropimonlauncher.coroutine.TaskSystem
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.ui.base.BaseScreen
import com.soldezo.tropimonlauncher.ui.components.AnimatedColumn
import com.soldezo.tropimonlauncher.ui.components.SimpleAlertDialog
import com.soldezo.tropimonlauncher.ui.screens.NestedNavKey
import com.soldezo.tropimonlauncher.ui.screens.NormalNavKey
import com.soldezo.tropimonlauncher.ui.screens.content.settings.layouts.SettingsBackground
import com.soldezo.tropimonlauncher.utils.file.shareFile
import com.soldezo.tropimonlauncher.utils.logging.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers

@Composable
fun GameSettingsScreen(
    key: NestedNavKey.Settings,
    settingsScreenKey: NavKey?,
    mainScreenKey: NavKey?
) {
    val context = LocalContext.current
    // Held with remember so the dialog survives recomposition. Only the clear action sets it to
    // true, and both dialog buttons reset it.
    var showClearLogsDialog by remember { mutableStateOf(false) }

    BaseScreen(
        Triple(key, mainScreenKey, false),
        Triple(NormalNavKey.Settings.Game, settingsScreenKey, false)
    ) { isVisible ->
        AnimatedColumn(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(12.dp),
            visible = isVisible
        ) { scope ->
            scope.AnimatedItem {
                VerSelectedSettings()
            }
            scope.AnimatedItem {
                JvmSettings()
            }
            scope.AnimatedItem {
                GcSettings()
            }

            scope.AnimatedItem { yOffset ->
                SettingsBackground(
                    modifier = Modifier
                        .offset { IntOffset(0, yOffset.roundToPx()) }
                ) {
                    ClickableSettingsLayout(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(R.string.settings_game_share_minecraft_logs_title),
                        summary = stringResource(R.string.settings_game_share_minecraft_logs_summary),
                        onClick = { shareMinecraftLogsAndCrash(context) }
                    )

                    ClickableSettingsLayout(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(R.string.settings_game_clear_minecraft_logs_title),
                        summary = stringResource(R.string.settings_game_clear_minecraft_logs_summary),
                        onClick = { showClearLogsDialog = true }
                    )
                }
            }

        }
    }

    // The dialog sits outside BaseScreen and is drawn only while the flag is set.
    if (showClearLogsDialog) {
        // Confirm submits the clearing task and closes the dialog right away, without waiting for
        // the task to finish.
        SimpleAlertDialog(
            title = stringResource(R.string.settings_game_clear_logs_dialog_title),
            message = stringResource(R.string.settings_game_clear_logs_dialog_message),
            confirmText = stringResource(R.string.settings_game_clear_logs_confirm),
            dismissText = stringResource(R.string.generic_cancel),
            onConfirm = {
                clearMinecraftLogsAndCrash()
                showClearLogsDialog = false
            },
            onDismiss = { showClearLogsDialog = false }
        )
    }

}

/**
 * Returns null when .minecraft/versions is missing or not a directory, when listFiles fails, or
 * when it has no non-hidden subdirectory. File.listFiles guarantees no order, so with several
 * versions the chosen one depends on the file system.
 */
private fun getFirstMinecraftVersionDir(): File? {
    val baseDir = File(File(PathManager.DIR_FILES_EXTERNAL, ".minecraft"), "versions")
    if (!baseDir.exists() || !baseDir.isDirectory) return null

    return baseDir.listFiles { file ->
        file.isDirectory && !file.name.startsWith(".")
    }?.firstOrNull()
}

private fun shareMinecraftLogsAndCrash(context: Context) {
    TaskSystem.submitTask(
        Task.runTask(
            "ZIP_MC_LOGS_CRASH",
            Dispatchers.IO,
            { task ->
                task.updateProgress(-1f, R.string.settings_launcher_log_share_packing)

                // A missing version throws here. Runtask hands the exception to the error callback
                // below, which logs it, and nothing is shared.
                val versionDir = getFirstMinecraftVersionDir()
                    ?: throw IllegalStateException("Aucune version Minecraft trouvée")

                val logsDir = File(versionDir, "logs")
                val crashDir = File(versionDir, "crash-reports")
                // The archive name is fixed, so each share replaces the previous archive in the
                // cache directory.
                val outputZip = File(PathManager.DIR_CACHE, "minecraft_logs_and_crash.zip")

                zipDirectories(
                    outputZip,
                    Pair(logsDir, "logs"),
                    Pair(crashDir, "crash-reports")
                )

                // Progress is marked complete before the share starts. A failure inside shareFile
                // still reaches the error callback.
                task.updateProgress(1f, null)
                shareFile(context, outputZip)
            },
            { error ->
                Logger.lError("Failed to package Minecraft logs and crash-reports.", error)
            }
        )
    )
}

private fun clearMinecraftLogsAndCrash() {
    TaskSystem.submitTask(
        Task.runTask(
            "CLEAR_MC_LOGS_CRASH",
            Dispatchers.IO,
            { task ->
                task.updateMessage(R.string.settings_launcher_log_share_packing)

                // Unlike sharing, a missing version ends the task silently with no error logged.
                val versionDir = getFirstMinecraftVersionDir() ?: return@runTask
                val logsDir = File(versionDir, "logs")
                val crashDir = File(versionDir, "crash-reports")

                // The folders are deleted and then recreated, so afterwards they exist but are
                // empty. The Boolean results of delete and mkdirs are ignored.
                logsDir.deleteRecursively()
                crashDir.deleteRecursively()
                logsDir.mkdirs()
                crashDir.mkdirs()
            },
            { error ->
                Logger.lError("Failed to clear Minecraft logs and crash-reports.", error)
            }
        )
    )
}

/**
 * Each pair is a source directory and the entry prefix used for its contents. Sources that are
 * missing or not directories are skipped, so the archive can end up with no entries.
 */
private fun zipDirectories(outputZip: File, vararg sources: Pair<File, String>) {
    if (outputZip.exists()) outputZip.delete()

    // The nested use blocks close the zip stream before the file stream. Closing the zip stream is
    // what writes the archive's central directory.
    FileOutputStream(outputZip).use { fos ->
        ZipOutputStream(fos).use { zos ->
            sources.forEach { (sourceDir, entryPrefix) ->
                if (sourceDir.exists() && sourceDir.isDirectory) {
                    addDirectoryToZip(sourceDir, entryPrefix, zos)
                }
            }
        }
    }
}

/**
 * Recurses depth-first, building each entry path from the parent prefix. For example,
 * logs/old/a.log becomes "logs/old/a.log". Empty subdirectories add no entry, because only files
 * are written.
 */
private fun addDirectoryToZip(dir: File, basePath: String, zos: ZipOutputStream) {
    dir.listFiles()?.forEach { file ->
        val entryName = if (basePath.isEmpty()) file.name else "$basePath/${file.name}"
        if (file.isDirectory) {
            addDirectoryToZip(file, entryName, zos)
        } else {
            // The input stream is opened before putNextEntry, so a file that cannot be opened adds
            // no entry. Any exception propagates up to the task's error callback.
            FileInputStream(file).use { fis ->
                zos.putNextEntry(ZipEntry(entryName))
                fis.copyTo(zos)
                zos.closeEntry()
            }
        }
    }
}
