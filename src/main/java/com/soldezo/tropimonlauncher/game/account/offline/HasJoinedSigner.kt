package com.soldezo.tropimonlauncher.game.account.offline

class HasJoinedSigner(private val server: OfflineYggdrasilServer) : (String) -> String {
    override fun invoke(p1: String): String = server.sign(p1)
}
