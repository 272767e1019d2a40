/*
 * Calls the Modrinth and CurseForge HTTP APIs and turns their JSON into PlatformProject and
 * PlatformVersion values. Each public call reads its base URL from AllSettings at call time, sends
 * a GET through GLOBAL_CLIENT, and decodes the answer with GLOBAL_JSON into a private wire class.
 * That class is then mapped through toProject or an inline mapping. Search, project lookup and
 * version listing branch on Platform, and install writes a chosen version's file into a game
 * version folder. A non-2xx answer throws from the client, and decoding errors reach the caller.
 */
package com.soldezo.tropimonlauncher.game.download.assets.platform

import com.soldezo.tropimonlauncher.path.GLOBAL_CLIENT
import com.soldezo.tropimonlauncher.path.GLOBAL_JSON
import com.soldezo.tropimonlauncher.setting.AllSettings
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.http.parameters
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

/** The Modrinth and CurseForge calls of the download screens; their base URLs are settings. */
object PlatformApi {
    /**
     * Results per page on both platforms, so search starts page 2 at result 40.
     */
    const val PAGE_SIZE = 20
    private const val CURSEFORGE_GAME_ID = 432

    @Serializable private data class ModrinthHits(val hits: List<ModrinthProject>)
    /**
     * Fields with defaults also decode when the key is missing, or when it is JSON null because of
     * GLOBAL_JSON's coerceInputValues, so a project without a description gets an empty one.
     */
    @Serializable private data class ModrinthProject(
        val project_id: String? = null, val id: String? = null, val title: String, val description: String = "", val project_type: String = ""
    )
    @Serializable private data class ModrinthVersion(
        val id: String, val project_id: String, val name: String, val game_versions: List<String> = emptyList(),
        val files: List<ModrinthFile>, val dependencies: List<ModrinthDependency> = emptyList()
    )
    @Serializable private data class ModrinthFile(val url: String, val filename: String)
    @Serializable private data class ModrinthDependency(val project_id: String? = null, val dependency_type: String)
    @Serializable private data class CurseForgeMods(val data: List<CurseForgeMod>)
    @Serializable private data class CurseForgeModData(val data: CurseForgeMod)
    @Serializable private data class CurseForgeMod(val id: Int, val name: String, val summary: String = "", val classId: Int? = null)

    /**
     * The id is project_id, else id, else an empty string. A project_type that matches no entry's
     * modrinthType leaves the class null.
     */
    private fun ModrinthProject.toProject() = PlatformProject(
        Platform.MODRINTH, project_id ?: id.orEmpty(), title, description, PlatformClasses.entries.find { it.modrinthType == project_type }
    )

    /**
     * The numeric id becomes a string, and a null or unknown classId leaves the class null.
     */
    private fun CurseForgeMod.toProject() = PlatformProject(
        Platform.CURSEFORGE, id.toString(), name, summary, PlatformClasses.entries.find { it.curseForgeClassId == classId }
    )

    suspend fun search(
        platform: Platform, query: String, classes: PlatformClasses, gameVersion: String?, category: PlatformCategory?, page: Int
    ): List<PlatformProject> = when (platform) {
        Platform.MODRINTH -> {
            // Each facet becomes its own inner array, so type mod, version 1.20.1 and no category
            // give [["project_type:mod"],["versions:1.20.1"]]. A null game version or category
            // just drops its facet.
            val facets = listOfNotNull(
                "project_type:${classes.modrinthType}", gameVersion?.let { "versions:$it" }, category?.let { "categories:${it.modrinthName}" }
            ).joinToString(",", "[", "]") { "[\"$it\"]" }
            val values = parameters {
                append("query", query); append("facets", facets)
                append("offset", (page * PAGE_SIZE).toString()); append("limit", PAGE_SIZE.toString())
            }
            val text = GLOBAL_CLIENT.get("${AllSettings.modrinthApi.getValue()}/v2/search") {
                url(ModrinthParametersUrlAppender(values))
            }.bodyAsText()
            GLOBAL_JSON.decodeFromString(ModrinthHits.serializer(), text).hits.map { it.toProject() }
        }
        Platform.CURSEFORGE -> {
            // Here the filters are separate query parameters, and index and pageSize play the
            // roles of offset and limit. Null filters are not sent at all.
            val text = GLOBAL_CLIENT.get("${AllSettings.curseForgeApi.getValue()}/v1/mods/search") {
                url {
                    parameters.append("gameId", CURSEFORGE_GAME_ID.toString())
                    parameters.append("classId", classes.curseForgeClassId.toString())
                    parameters.append("searchFilter", query)
                    gameVersion?.let { parameters.append("gameVersion", it) }
                    category?.let { parameters.append("categoryId", it.curseForgeId.toString()) }
                    parameters.append("index", (page * PAGE_SIZE).toString())
                    parameters.append("pageSize", PAGE_SIZE.toString())
                }
            }.bodyAsText()
            GLOBAL_JSON.decodeFromString(CurseForgeMods.serializer(), text).data.map { it.toProject() }
        }
    }

    /**
     * The CurseForge answer wraps the mod in a data object, which is why CurseForgeModData is
     * decoded and then unwrapped.
     */
    suspend fun getProject(platform: Platform, projectId: String): PlatformProject = when (platform) {
        Platform.MODRINTH -> GLOBAL_JSON.decodeFromString(
            ModrinthProject.serializer(), GLOBAL_CLIENT.get("${AllSettings.modrinthApi.getValue()}/v2/project/$projectId").bodyAsText()
        ).toProject()
        Platform.CURSEFORGE -> GLOBAL_JSON.decodeFromString(
            CurseForgeModData.serializer(), GLOBAL_CLIENT.get("${AllSettings.curseForgeApi.getValue()}/v1/mods/$projectId").bodyAsText()
        ).data.toProject()
    }

    suspend fun getVersions(platform: Platform, projectId: String): List<PlatformVersion> = when (platform) {
        // Only the first file of each version is kept, so a version with no files makes first()
        // throw. Dependencies without a project_id are dropped, and only the required type counts
        // as required.
        Platform.MODRINTH -> GLOBAL_JSON.decodeFromString(
            kotlinx.serialization.builtins.ListSerializer(ModrinthVersion.serializer()),
            GLOBAL_CLIENT.get("${AllSettings.modrinthApi.getValue()}/v2/project/$projectId/version").bodyAsText()
        ).map { v ->
            PlatformVersion(
                platform, v.id, v.project_id, v.name, v.game_versions, v.files.first().filename, v.files.first().url,
                v.dependencies.mapNotNull { d -> d.project_id?.let { PlatformVersion.PlatformDependency(it, d.dependency_type == "required") } }
            )
        }
        // A missing downloadUrl becomes an empty string, and a dependency counts as required only
        // when its relationType is 3.
        Platform.CURSEFORGE -> "${AllSettings.curseForgeApi.getValue()}/v1/mods/$projectId/files".getCurseForgeVersionsJson().data.map { f ->
            PlatformVersion(
                platform, f.id.toString(), f.modId.toString(), f.displayName, f.gameVersions, f.fileName, f.downloadUrl.orEmpty(),
                f.dependencies.map { PlatformVersion.PlatformDependency(it.modId.toString(), it.relationType == 3) }
            )
        }
    }

    /** Downloads the version's file into its kind's folder of the game version folder [versionPath]. */
    suspend fun install(version: PlatformVersion, classes: PlatformClasses, versionPath: File): File {
        // The whole file is held in memory before the disk is touched, so a failed download leaves
        // no partial file.
        val bytes = GLOBAL_CLIENT.get(version.fileUrl).readRawBytes()
        return withContext(Dispatchers.IO) {
            // Creates the kind's folder if needed and overwrites any existing file of the same
            // name.
            File(versionPath, classes.folder).apply { mkdirs() }.resolve(version.fileName).apply { writeBytes(bytes) }
        }
    }
}
