/*
 * Holds the app's folder locations plus the JSON codec and HTTP client shared across the launcher.
 */
package com.soldezo.tropimonlauncher.path

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import java.io.File
import kotlinx.serialization.json.Json

object PathManager {
    lateinit var DIR_FILES_EXTERNAL: File
    lateinit var DIR_CACHE: File
    val DIR_GAME get() = File(DIR_FILES_EXTERNAL, ".minecraft")
    val DIR_VERSIONS get() = File(DIR_GAME, "versions")
    val DIR_CONTROL_LAYOUTS get() = File(DIR_FILES_EXTERNAL, "control_layouts")

    /**
     * Must run before any DIR_ getter, since those read lateinit fields. When there is no external
     * storage, the internal files folder is used.
     */
    fun init(context: Context) {
        DIR_FILES_EXTERNAL = context.getExternalFilesDir(null) ?: context.filesDir
        DIR_CACHE = context.cacheDir
    }
}

val GLOBAL_JSON = Json { ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }

/**
 * expectSuccess makes any non-2xx answer throw from the call.
 */
val GLOBAL_CLIENT = HttpClient(CIO) { expectSuccess = true }
