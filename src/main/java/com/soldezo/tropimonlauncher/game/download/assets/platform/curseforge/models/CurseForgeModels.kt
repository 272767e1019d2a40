package com.soldezo.tropimonlauncher.game.download.assets.platform.curseforge.models

import kotlinx.serialization.Serializable

/** A file (version) of a CurseForge project, as its API answers it. */
@Serializable
data class CurseForgeFile(
    val id: Int,
    val modId: Int,
    val displayName: String,
    val fileName: String,
    val downloadUrl: String? = null,
    val gameVersions: List<String> = emptyList(),
    val dependencies: List<Dependency> = emptyList()
) {
    /** relationType 3 is a required dependency. */
    @Serializable
    data class Dependency(val modId: Int, val relationType: Int)
}

@Serializable
data class CurseForgeVersion(val data: CurseForgeFile)

@Serializable
data class CurseForgeVersions(val data: List<CurseForgeFile>)
