/*
 * Installs and updates the modpack's game version, and publishes state flows that the UI observes
 * for checking, installing, updating and the last error. The automatic entry point launches at
 * most one job at a time on its own IO scope, while the install and update methods run in the
 * caller's coroutine and set the flags as they go. Tasks run one after another through
 * TropiTaskSystem. After they finish, the server's VersionInfo is written into
 * tropimon_version.json inside the version folder, and needsMajorUpdate later compares against
 * that record.
 */
package com.soldezo.tropimonlauncher.game.download.game

import android.content.Context
import com.soldezo.tropimonlauncher.coroutine.TitledTask
import com.soldezo.tropimonlauncher.coroutine.TropiTaskSystem
import com.soldezo.tropimonlauncher.game.download.game.tropimon.TropimonUpdater
import com.soldezo.tropimonlauncher.game.download.game.tropimon.VersionInfo
import com.soldezo.tropimonlauncher.game.version.installed.Version
import com.soldezo.tropimonlauncher.path.GLOBAL_JSON
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.utils.logging.Logger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Installs the modpack into a version folder and keeps it up to date with the bucket. */
object TropiInstallManager {
    /**
     * This file sits inside each version folder, and when it is absent needsMajorUpdate asks for a
     * full reinstall.
     */
    private const val VERSION_INFO_FILE = "tropimon_version.json"

    private val _isInstalling = MutableStateFlow(false)
    val isInstalling: StateFlow<Boolean> = _isInstalling
    private val _isUpdating = MutableStateFlow(false)
    val isUpdating: StateFlow<Boolean> = _isUpdating
    private val _isChecking = MutableStateFlow(false)
    val isChecking: StateFlow<Boolean> = _isChecking
    private val _lastError = MutableStateFlow<String?>(null)
    val lastError: StateFlow<String?> = _lastError

    var cachedVersionInfo: VersionInfo? = null
    /**
     * SupervisorJob keeps the scope usable after a launched job fails, so a later check can still
     * start.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    /** Installs the modpack when [version] is null, else updates it, then runs [onComplete]. */
    fun checkAndUpdateAutomatic(
        context: Context,
        version: Version?,
        onComplete: suspend () -> Unit,
        onError: suspend (Throwable) -> Unit
    ) {
        // A call made while the previous job is still active is ignored, and its callbacks never
        // run.
        if (job?.isActive == true) return
        cachedVersionInfo = null
        _lastError.value = null
        _isChecking.value = true
        job = scope.launch { runCheckAndUpdateAutomatic(version, context, onComplete, onError) }
    }

    suspend fun getServerVersionInfo(): VersionInfo? = fetchServerVersionInfo()

    /**
     * For example, tropimon 2.3.1 gives "Tropimon 2.3.1", which is also the folder name under the
     * versions folder.
     */
    fun versionNameOf(info: VersionInfo) = "Tropimon ${info.tropimon}"

    suspend fun installFromScratch(context: Context, serverVersion: VersionInfo, onComplete: suspend () -> Unit) {
        _isChecking.value = false
        _isInstalling.value = true
        val name = install(serverVersion)
        refreshVersionsAfterInstall()
        saveInstalledVersionName(name)
        runOnComplete(onComplete)
    }

    /** A major update is a change of the modpack's first version number (or a version that has no record). */
    fun needsMajorUpdate(version: Version, serverVersion: VersionInfo): Boolean {
        val installed = readVersionInfo(version.versionPath) ?: return true
        // Compares the text before the first dot. 2.3.1 against 3.0.0 is major, 2.3.1 against
        // 2.4.0 is not, and a version without a dot is compared whole.
        return installed.tropimon.substringBefore('.') != serverVersion.tropimon.substringBefore('.')
    }

    /** Replaces the version with a fresh install of the server's version. */
    suspend fun performMajorUpdate(
        context: Context,
        version: Version,
        serverVersion: VersionInfo,
        onComplete: suspend () -> Unit
    ) {
        _isChecking.value = false
        _isUpdating.value = true
        // The old folder is removed before installing. The new folder is named after the server's
        // version, so it can differ from the deleted one.
        version.versionPath.deleteRecursively()
        val name = install(serverVersion)
        refreshVersionsAfterMajorUpdate()
        saveMajorUpdateVersionName(name)
        runOnComplete(onComplete)
    }

    /** Downloads only what changed into the version's folder. */
    suspend fun performMinorUpdate(version: Version, serverVersion: VersionInfo, onComplete: suspend () -> Unit) {
        _isChecking.value = false
        _isUpdating.value = true
        runTasks(createInstalledUpdateTasks(version))
        // The record is written only after the tasks return, so a run that throws keeps the old
        // record.
        writeVersionInfo(version.versionPath, serverVersion)
        runOnComplete(onComplete)
    }

    suspend fun handleError(e: Exception, onError: suspend (Throwable) -> Unit) {
        Logger.lError("Modpack installation failed.", e)
        // An exception without a message is reported by its class's simple name.
        _lastError.value = e.message ?: e.javaClass.simpleName
        onError(e)
    }

    fun resetStates() {
        _isInstalling.value = false
        _isUpdating.value = false
        _isChecking.value = false
    }

    fun cancelInstallation() {
        // Stops only the job launched by checkAndUpdateAutomatic, not direct calls to the install
        // or update methods.
        job?.cancel()
    }

    private suspend fun install(serverVersion: VersionInfo): String {
        val name = versionNameOf(serverVersion)
        val dir = File(PathManager.DIR_VERSIONS, name).apply { mkdirs() }
        // Against an empty folder, the computed update downloads every file.
        runTasks(TropimonUpdater.createUpdateTasks(Version(name, dir)))
        writeVersionInfo(dir, serverVersion)
        return name
    }

    private suspend fun runTasks(tasks: List<TitledTask>) = tasks.forEach { TropiTaskSystem.runAndWait(it.task) }

    /**
     * A missing record, or JSON that doesn't decode, gives null.
     */
    private fun readVersionInfo(dir: File): VersionInfo? = File(dir, VERSION_INFO_FILE).takeIf { it.isFile }
        ?.let { runCatching { GLOBAL_JSON.decodeFromString(VersionInfo.serializer(), it.readText()) }.getOrNull() }

    private fun writeVersionInfo(dir: File, info: VersionInfo) =
        File(dir, VERSION_INFO_FILE).writeText(GLOBAL_JSON.encodeToString(VersionInfo.serializer(), info))
}
