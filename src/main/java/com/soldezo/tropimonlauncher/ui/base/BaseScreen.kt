package com.soldezo.tropimonlauncher.ui.base

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavKey

/** Shows [content] with whether [screenKey] is the [currentKey] of its back stack. */
@Composable
fun BaseScreen(screenKey: NavKey, currentKey: NavKey?, content: @Composable (isVisible: Boolean) -> Unit) =
    content(screenKey == currentKey)

/**
 * For nested screens: each triple is a screen key, the current key of the back stack that holds it, and whether
 * any key of the same class counts. The screen is visible when every level matches.
 */
@Composable
fun BaseScreen(vararg levels: Triple<NavKey, NavKey?, Boolean>, content: @Composable (isVisible: Boolean) -> Unit) =
    content(levels.all { (key, current, byClass) -> if (byClass) key::class == current?.let { it::class } else key == current })
