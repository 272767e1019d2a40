/*
 * Serializable pair of discord and shop link strings.
 */
package com.soldezo.tropimonlauncher.game.download.game.tropimon

import kotlinx.serialization.Serializable

@Serializable
data class Links(
    val discord: String,
    val shop: String
)
