/*
 * Holds the minecraft, fabric and tropimon version strings as one value that kotlinx.serialization
 * can read or write.
 */
package com.soldezo.tropimonlauncher.game.download.game.tropimon

import kotlinx.serialization.Serializable

@Serializable
data class VersionInfo(
    val minecraft: String,
    val fabric: String,
    val tropimon: String
)
