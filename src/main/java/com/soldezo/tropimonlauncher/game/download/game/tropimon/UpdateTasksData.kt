/*
 * Bundles an update plan: S3 objects paired with the local files they map to, local files to
 * delete, and a total size.
 */
package com.soldezo.tropimonlauncher.game.download.game.tropimon

import com.amazonaws.services.s3.model.S3ObjectSummary
import java.io.File
import kotlin.Pair

data class UpdateTasksData(
    val filesToDownload: List<Pair<S3ObjectSummary, File>>,
    val filesToDelete: List<File>,
    val totalSize: Long
)
