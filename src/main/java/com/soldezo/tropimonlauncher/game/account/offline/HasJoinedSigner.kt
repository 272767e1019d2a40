/*
 * Exposes server.sign as a String-to-String function value, so it can be passed as one.
 */
package com.soldezo.tropimonlauncher.game.account.offline

class HasJoinedSigner(private val server: OfflineYggdrasilServer) : (String) -> String {
    override fun invoke(data: String): String = server.sign(data)
}
