/*
 * Serializable record of resource locations plus nested ResourceKeys; no property has a default,
 * so decoding fails unless all four are present.
 */
package com.soldezo.tropimonlauncher.game.download.game.tropimon

import kotlinx.serialization.Serializable

@Serializable
data class Resources(
    val bucket: String,
    val assetsURL: String,
    val prodResources: String,
    val keys: ResourceKeys
)
