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

/** The kinds of content, each with the folder of a version that it is installed into. */
enum class PlatformClasses(val folder: String) {
    MOD("mods"),
    MOD_PACK("modpacks"),
    RESOURCE_PACK("resourcepacks"),
    SAVES("saves"),
    SHADERS("shaderpacks")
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
