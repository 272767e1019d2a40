/*
 * Serializable server address; the port is stored as a String, so decoding does no numeric or
 * range check.
 */
package com.soldezo.tropimonlauncher.game.download.game.tropimon

import kotlinx.serialization.Serializable

@Serializable
data class ServerInfo(
    val ip: String,
    val port: String
)
