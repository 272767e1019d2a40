package com.soldezo.tropimonlauncher.game.server

/** Whether the modpack's game server answers, and how many players are on it. */
data class ServerStatus(val online: Boolean, val playersOnline: Int = 0, val maxPlayers: Int = 0)
