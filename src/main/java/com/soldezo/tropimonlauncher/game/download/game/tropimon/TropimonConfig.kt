/*
 * Groups server, version, link and resource settings with lists of common required mods and
 * ignored directories.
 */
package com.soldezo.tropimonlauncher.game.download.game.tropimon

import kotlinx.serialization.Serializable

/**
 * The serialization plugin requires every property type here, including ServerInfo and Links, to
 * be serializable.
 */
@Serializable
data class TropimonConfig(
    val server: ServerInfo,
    val version: VersionInfo,
    val links: Links,
    val resources: Resources,
    val commonRequiredMods: List<String>,
    val ignoredDirectories: List<String>
)
