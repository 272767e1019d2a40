package com.soldezo.tropimonlauncher.game.download.assets.platform

import com.soldezo.tropimonlauncher.R

enum class Platform(val displayName: String) {
    CURSEFORGE("CurseForge"),
    MODRINTH("Modrinth");

    fun getDrawable(): Int = when (this) {
        CURSEFORGE -> R.drawable.ic_curseforge
        MODRINTH -> R.drawable.ic_modrinth
    }
}

/** The kinds of content, each with the folder of a version that it is installed into and its type on each platform. */
enum class PlatformClasses(val folder: String, val modrinthType: String, val curseForgeClassId: Int) {
    MOD("mods", "mod", 6),
    MOD_PACK("modpacks", "modpack", 4471),
    RESOURCE_PACK("resourcepacks", "resourcepack", 12),
    SAVES("saves", "world", 17),
    SHADERS("shaderpacks", "shader", 6552)
}

/** The search categories: Modrinth names them, CurseForge numbers them. */
enum class PlatformCategory(val modrinthName: String, val curseForgeId: Int) {
    ADVENTURE("adventure", 422),
    MAGIC("magic", 419),
    TECHNOLOGY("technology", 412),
    UTILITY("utility", 5191)
}

data class PlatformProject(
    val platform: Platform,
    val id: String,
    val title: String,
    val description: String,
    val classes: PlatformClasses? = null
) {
    fun platformClasses(default: PlatformClasses) = classes ?: default
}

data class PlatformVersion(
    val platform: Platform,
    val id: String,
    val projectId: String,
    val name: String,
    val gameVersions: List<String>,
    val fileName: String,
    val fileUrl: String,
    val dependencies: List<PlatformDependency>
) {
    data class PlatformDependency(val projectId: String, val required: Boolean)
}
