/*
 * Holds seven strings that kotlinx.serialization maps to keys named after the properties.
 */
package com.soldezo.tropimonlauncher.game.download.game.tropimon

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing.
 */
@Serializable
data class ResourceKeys(
    val requiredMods: String,
    val commonRequiredMods: String,
    val config: String,
    val resourcepacks: String,
    val shaders: String,
    val scripts: String,
    val options: String
)
