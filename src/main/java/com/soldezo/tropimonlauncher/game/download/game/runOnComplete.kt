/*
 * Invokes the given completion callback once, inside the caller's coroutine.
 */
package com.soldezo.tropimonlauncher.game.download.game

internal suspend fun runOnComplete(onComplete: suspend () -> Unit) {
    onComplete.invoke()
}
