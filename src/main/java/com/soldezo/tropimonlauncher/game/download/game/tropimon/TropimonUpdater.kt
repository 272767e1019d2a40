/*
 * Brings a version folder in line with the bucket. computeUpdate lists the resource folders named
 * in the config, compares each object with its local file by size and MD5, and collects the files
 * to download and the files to delete. createUpdateTasks then wraps that one precomputed result in
 * a download task followed by a delete task.
 */
package com.soldezo.tropimonlauncher.game.download.game.tropimon

import com.amazonaws.services.s3.model.S3ObjectSummary
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.coroutine.Task
import com.soldezo.tropimonlauncher.coroutine.TitledTask
import com.soldezo.tropimonlauncher.game.version.installed.Version
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers

/** Compares a version folder with the bucket and makes the tasks that bring it up to date. */
object TropimonUpdater {
    suspend fun createUpdateTasks(version: Version): List<TitledTask> {
        // Without a readable config there is nothing to compare against, so the call throws rather
        // than returning no tasks.
        val config = CloudflareR2Service.getConfig() ?: throw IllegalStateException("The modpack config can't be read")
        val data = computeUpdate(version.versionPath, config)
        return listOf(
            TitledTask("download", Task.runTask("TROPIMON_DOWNLOAD", Dispatchers.IO, { task ->
                var done = 0L
                // Progress is the share of bytes done before each file, so files of 100 and 200
                // bytes report 0, then 0.33, then 1. coerceAtLeast keeps a zero total from
                // dividing by zero.
                data.filesToDownload.forEach { (summary, file) ->
                    task.updateProgress(done.toFloat() / data.totalSize.coerceAtLeast(1), R.string.task_download_file, file.name)
                    CloudflareR2Service.download(summary, file)
                    done += summary.size
                }
                task.updateProgress(1f, null)
            })),
            TitledTask("delete", Task.runTask("TROPIMON_DELETE", Dispatchers.IO, { task ->
                task.updateProgress(-1f, R.string.task_delete_files)
                data.filesToDelete.forEach { it.delete() }
            }))
        )
    }

    /**
     * Files of the bucket's resource folders that are missing or differ locally are downloaded; local files in those
     * folders that the bucket no longer has are deleted, except in the config's ignored directories.
     */
    suspend fun computeUpdate(versionDir: File, config: TropimonConfig): UpdateTasksData {
        val res = config.resources
        // Empty keys are dropped and duplicates merged, so no folder is listed twice. Each key
        // serves both as a bucket prefix and as a local folder.
        val keys = res.keys.let { listOf(it.requiredMods, it.commonRequiredMods, it.config, it.resourcepacks, it.shaders, it.scripts, it.options) }
            .filter { it.isNotEmpty() }.distinct()
        // The local path is the object key minus the production prefix, so prefix prod/ and key
        // prod/mods/a.jar map to mods/a.jar in the version folder.
        val remote = keys.flatMap { CloudflareR2Service.listObjects(res.bucket, res.prodResources + it) }
            .associateBy { File(versionDir, it.key.removePrefix(res.prodResources)) }
        val download = remote.filter { (file, summary) -> !sameFile(file, summary) }.map { (f, s) -> s to f }
        val ignored = config.ignoredDirectories.map { File(versionDir, it) }
        // Only files under the key folders can be deleted. A file is kept when the bucket has it
        // or when it lies under an ignored directory, matched by whole path components.
        val delete = keys.map { File(versionDir, it) }.filter { it.isDirectory }
            .flatMap { dir -> dir.walkTopDown().filter { it.isFile }.toList() }
            .filter { it !in remote && ignored.none { dir -> it.startsWith(dir) } }
        return UpdateTasksData(download, delete, download.sumOf { it.first.size })
    }

    private fun sameFile(file: File, summary: S3ObjectSummary): Boolean {
        // A missing file or a different size skips hashing. Otherwise the hex MD5 must equal the
        // ETag without its quotes.
        if (!file.isFile || file.length() != summary.size) return false
        val md5 = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
        return md5 == summary.eTag.trim('"')
    }
}
