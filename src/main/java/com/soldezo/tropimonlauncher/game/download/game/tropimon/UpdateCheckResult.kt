/*
 * Carries the outcome of an update check: whether an update is needed, and its size.
 */
package com.soldezo.tropimonlauncher.game.download.game.tropimon

data class UpdateCheckResult(
    val needsUpdate: Boolean,
    val updateSize: Long
)
