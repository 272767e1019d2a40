/*
 * Stand-in for the Modrinth and CurseForge content APIs and the Minecraft version manifest (the real ones can't be
 * reached here): a small server on loopback that answers the download screens' calls (search, project, versions,
 * version list) from a catalog file, filtered by each request's parameters, and serves the catalog's files.
 * Run: mvn -q exec:java -Dexec.mainClass=com.soldezo.stubs.ContentApiStubServerKt -Dexec.args="stubs/sample-catalog 9100"
 */
package com.soldezo.stubs

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.host
import io.ktor.server.request.port
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.routing
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

fun startContentApiStub(root: File, port: Int = 0) = embeddedServer(CIO, port = port, host = "127.0.0.1") {
    val catalog = Json.parseToJsonElement(File(root, "catalog.json").readText()).jsonObject
    val projects = catalog["projects"]!!.jsonArray.map { it.jsonObject }
    val classIds = catalog["curseForgeClasses"]!!.jsonObject.mapValues { it.value.jsonPrimitive.int }
    val categoryIds = catalog["curseForgeCategories"]!!.jsonObject.mapValues { it.value.jsonPrimitive.int }
    fun JsonObject.str(name: String) = this[name]!!.jsonPrimitive.content
    fun JsonObject.strings(name: String) = this[name]!!.jsonArray.map { it.jsonPrimitive.content }
    fun JsonObject.versions() = this["versions"]!!.jsonArray.map { it.jsonObject }
    fun JsonObject.gameVersions() = versions().flatMap { it.strings("gameVersions") }
    fun project(id: String?) = projects.find { it.str("id") == id }
    fun matches(p: JsonObject, query: String) =
        query.isBlank() || listOf(p.str("title"), p.str("description")).any { it.contains(query.trim(), ignoreCase = true) }
    fun fileUrl(call: ApplicationCall, name: String) = "http://${call.request.host()}:${call.request.port()}/files/$name"
    suspend fun ApplicationCall.json(body: JsonElement) = respondText(body.toString(), ContentType.Application.Json)
    fun <T> List<T>.page(offset: String?, size: String?) = drop(offset?.toInt() ?: 0).take(size?.toInt() ?: 20)

    fun modrinthProject(p: JsonObject) = buildJsonObject {
        put("project_id", p.str("id")); put("id", p.str("id")); put("title", p.str("title"))
        put("description", p.str("description")); put("project_type", p.str("type"))
    }
    fun curseForgeMod(p: JsonObject) = buildJsonObject {
        put("id", p.str("id").toInt()); put("name", p.str("title")); put("summary", p.str("description"))
        put("classId", classIds[p.str("type")])
    }

    routing {
        get("/mc/version_manifest_v2.json") {
            // Only the versions array is served here, while the real version_manifest_v2.json also
            // carries a latest object naming the newest release and snapshot.
            call.json(buildJsonObject { put("versions", catalog["minecraft"]!!) })
        }
        get("/files/{name}") {
            val file = File(root, "files/${call.parameters["name"]}")
            if (file.isFile) call.respondBytes(file.readBytes(), ContentType.Application.OctetStream)
            else call.respondText("", status = HttpStatusCode.NotFound)
        }
        // Modrinth: facets are AND-ed groups of OR-ed "key:value" terms
        get("/modrinth/v2/search") {
            val q = call.request.queryParameters
            val facets = q["facets"]?.let { Json.parseToJsonElement(it).jsonArray.map { g -> g.jsonArray.map { t -> t.jsonPrimitive.content } } }.orEmpty()
            val hits = projects.filter { p ->
                matches(p, q["query"].orEmpty()) && facets.all { group ->
                    group.any { term ->
                        val (k, v) = term.split(":", limit = 2)
                        // A facet key other than these three makes its term match nothing here,
                        // whereas Modrinth also filters on keys such as license, client_side,
                        // server_side and project_id.
                        when (k) {
                            "project_type" -> p.str("type") == v
                            "versions" -> v in p.gameVersions()
                            "categories" -> v in p.strings("categories")
                            else -> false
                        }
                    }
                }
            }.page(q["offset"], q["limit"])
            call.json(buildJsonObject { put("hits", JsonArray(hits.map(::modrinthProject))) })
        }
        get("/modrinth/v2/project/{id}") {
            project(call.parameters["id"])?.let { call.json(modrinthProject(it)) } ?: call.respondText("", status = HttpStatusCode.NotFound)
        }
        get("/modrinth/v2/project/{id}/version") {
            val p = project(call.parameters["id"]) ?: return@get call.respondText("", status = HttpStatusCode.NotFound)
            call.json(JsonArray(p.versions().map { v ->
                buildJsonObject {
                    put("id", v.str("id")); put("project_id", p.str("id")); put("name", v.str("name"))
                    put("game_versions", JsonArray(v["gameVersions"]!!.jsonArray))
                    put("files", buildJsonArray { add(buildJsonObject { put("url", fileUrl(call, v.str("file"))); put("filename", v.str("file")) }) })
                    put("dependencies", JsonArray(v.strings("dependencies").map { d ->
                        buildJsonObject { put("project_id", d); put("dependency_type", "required") }
                    }))
                }
            }))
        }
        get("/curseforge/v1/mods/search") {
            // No x-api-key header is checked here, while CurseForge's API rejects requests that
            // lack one.
            val q = call.request.queryParameters
            val found = projects.filter { p ->
                matches(p, q["searchFilter"].orEmpty()) &&
                    (q["classId"] == null || classIds[p.str("type")].toString() == q["classId"]) &&
                    (q["gameVersion"] == null || q["gameVersion"] in p.gameVersions()) &&
                    (q["categoryId"] == null || p.strings("categories").any { categoryIds[it].toString() == q["categoryId"] })
            }.page(q["index"], q["pageSize"])
            call.json(buildJsonObject { put("data", JsonArray(found.map(::curseForgeMod))) })
        }
        get("/curseforge/v1/mods/{id}") {
            project(call.parameters["id"])?.let { call.json(buildJsonObject { put("data", curseForgeMod(it)) }) }
                ?: call.respondText("", status = HttpStatusCode.NotFound)
        }
        get("/curseforge/v1/mods/{id}/files") {
            val p = project(call.parameters["id"]) ?: return@get call.respondText("", status = HttpStatusCode.NotFound)
            call.json(buildJsonObject {
                put("data", JsonArray(p.versions().map { v ->
                    buildJsonObject {
                        put("id", v.str("id").toInt()); put("modId", p.str("id").toInt()); put("displayName", v.str("name"))
                        put("fileName", v.str("file")); put("downloadUrl", fileUrl(call, v.str("file")))
                        put("gameVersions", JsonArray(v["gameVersions"]!!.jsonArray))
                        put("dependencies", JsonArray(v.strings("dependencies").map { d ->
                            buildJsonObject { put("modId", d.toInt()); put("relationType", 3) }
                        }))
                    }
                }))
            })
        }
    }
}.start(wait = false)

fun main(args: Array<String>) {
    val server = startContentApiStub(File(args.getOrElse(0) { "stubs/sample-catalog" }), args.getOrElse(1) { "9100" }.toInt())
    println("Content API stand-in on port ${kotlinx.coroutines.runBlocking { server.engine.resolvedConnectors().first().port }}")
    Thread.currentThread().join()
}
