/*
 * Reads the modpack's config, bucket listings and object contents through plain GETs whose URLs
 * url builds from the configured endpoint. Listings are paged and parsed with the S3 SDK's XML
 * parser. Each returned summary carries its bucket name, so download can rebuild the object's URL
 * from it.
 */
package com.soldezo.tropimonlauncher.game.download.game.tropimon

import com.amazonaws.services.s3.model.S3ObjectSummary
import com.amazonaws.services.s3.model.transform.XmlResponsesSaxParser
import com.soldezo.tropimonlauncher.path.GLOBAL_CLIENT
import com.soldezo.tropimonlauncher.path.GLOBAL_JSON
import com.soldezo.tropimonlauncher.setting.AllSettings
import com.soldezo.tropimonlauncher.utils.logging.Logger
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the modpack from its public S3-compatible bucket (path-style, unsigned requests); endpoint and bucket come
 * from the settings. Listings are parsed by the S3 SDK's own parser.
 */
object CloudflareR2Service {
    const val CONFIG_KEY = "tropimon.json"

    /**
     * Trailing slashes on the endpoint are dropped, so endpoint e/, bucket b and key k give e/b/k.
     * An empty key addresses the bucket itself.
     */
    private fun url(bucket: String, key: String = "") =
        AllSettings.modpackEndpoint.getValue().trimEnd('/') + "/" + bucket + "/" + key

    /** The modpack's config, or null when the bucket can't be read. */
    suspend fun getConfig(): TropimonConfig? = withContext(Dispatchers.IO) {
        // Any failure, whether a non-2xx answer, a network error or JSON that doesn't decode, is
        // logged and returned as null.
        runCatching {
            val text = GLOBAL_CLIENT.get(url(AllSettings.modpackBucket.getValue(), CONFIG_KEY)).bodyAsText()
            GLOBAL_JSON.decodeFromString(TropimonConfig.serializer(), text)
        }.onFailure { Logger.lWarning("Failed to read the modpack config", it) }.getOrNull()
    }

    suspend fun getServerVersionInfo(): VersionInfo? = getConfig()?.version

    suspend fun listObjects(bucket: String, prefix: String): List<S3ObjectSummary> = withContext(Dispatchers.IO) {
        buildList {
            var token: String? = null
            // The loop sends at least one request, and each later request passes the previous
            // page's continuation token until an answer is no longer truncated.
            do {
                val response = GLOBAL_CLIENT.get(url(bucket)) {
                    parameter("list-type", 2)
                    parameter("prefix", prefix)
                    token?.let { parameter("continuation-token", it) }
                }
                val result = XmlResponsesSaxParser().parseListObjectsV2Response(response.bodyAsBytes().inputStream(), false).result
                // Keys ending in / are folder markers and are skipped. The bucket name is stored
                // on each summary for download.
                addAll(result.objectSummaries.filter { !it.key.endsWith("/") }.onEach { it.bucketName = bucket })
                token = result.nextContinuationToken
            } while (result.isTruncated)
        }
    }

    suspend fun download(summary: S3ObjectSummary, target: File) = withContext(Dispatchers.IO) {
        target.parentFile?.mkdirs()
        // Creates missing parent folders and overwrites the target with the whole response body.
        target.writeBytes(GLOBAL_CLIENT.get(url(summary.bucketName, summary.key)).bodyAsBytes())
    }
}
