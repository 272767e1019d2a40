package com.soldezo.tropimonlauncher.game.download.game.tropimon

import com.amazonaws.auth.AWSStaticCredentialsProvider
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3ClientBuilder
import com.amazonaws.services.s3.model.ListObjectsV2Request
import com.amazonaws.services.s3.model.S3ObjectSummary
import com.soldezo.tropimonlauncher.path.GLOBAL_JSON
import com.soldezo.tropimonlauncher.setting.AllSettings
import com.soldezo.tropimonlauncher.utils.logging.Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the modpack from its S3-compatible bucket; endpoint and bucket come from the settings. */
object CloudflareR2Service {
    const val CONFIG_KEY = "tropimon.json"

    private fun client(): AmazonS3 = AmazonS3ClientBuilder.standard()
        .withEndpointConfiguration(EndpointConfiguration(AllSettings.modpackEndpoint.getValue(), "auto"))
        .withPathStyleAccessEnabled(true)
        .withCredentials(AWSStaticCredentialsProvider(AnonymousAWSCredentials()))
        .build()

    /** The modpack's config, or null when the bucket can't be read. */
    suspend fun getConfig(): TropimonConfig? = withContext(Dispatchers.IO) {
        runCatching {
            val text = client().getObjectAsString(AllSettings.modpackBucket.getValue(), CONFIG_KEY)
            GLOBAL_JSON.decodeFromString(TropimonConfig.serializer(), text)
        }.onFailure { Logger.lWarning("Failed to read the modpack config", it) }.getOrNull()
    }

    suspend fun getServerVersionInfo(): VersionInfo? = getConfig()?.version

    suspend fun listObjects(bucket: String, prefix: String): List<S3ObjectSummary> = withContext(Dispatchers.IO) {
        val s3 = client()
        val request = ListObjectsV2Request().withBucketName(bucket).withPrefix(prefix)
        buildList {
            do {
                val result = s3.listObjectsV2(request)
                addAll(result.objectSummaries.filter { !it.key.endsWith("/") })
                request.continuationToken = result.nextContinuationToken
            } while (result.isTruncated)
        }
    }

    suspend fun download(summary: S3ObjectSummary, target: File) = withContext(Dispatchers.IO) {
        target.parentFile?.mkdirs()
        client().getObject(summary.bucketName, summary.key).objectContent.use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
    }
}
