/*
 * Sends a GET request to the receiver URL through the shared client, adds any given headers and
 * query parameters, and decodes the JSON reply into CurseForgeVersion.
 */
package com.soldezo.tropimonlauncher.game.download.assets.platform

import com.soldezo.tropimonlauncher.game.download.assets.platform.curseforge.models.CurseForgeVersion
import com.soldezo.tropimonlauncher.path.GLOBAL_CLIENT
import com.soldezo.tropimonlauncher.path.GLOBAL_JSON
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.Parameters
import io.ktor.utils.io.jvm.javaio.toInputStream
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.decodeFromStream

@OptIn(ExperimentalSerializationApi::class)
suspend fun String.getCurseForgeVersionJson(
    headers: List<Pair<String, Any>>? = null,
    parameters: Parameters? = null
): CurseForgeVersion = GLOBAL_CLIENT.get {

    url(this@getCurseForgeVersionJson)

    // A null or empty list adds no headers, and a repeated name adds one header per entry.
    headers?.takeIf { it.isNotEmpty() }?.forEach { header(it.first, it.second) }

    // appendAll keeps any query parameters already in the receiver URL and adds these after them.
    parameters?.let { params -> url { this.parameters.appendAll(params) } }

}.let {
    // The decoded type comes from the declared return type.
    GLOBAL_JSON.decodeFromStream(it.bodyAsChannel().toInputStream())
}
