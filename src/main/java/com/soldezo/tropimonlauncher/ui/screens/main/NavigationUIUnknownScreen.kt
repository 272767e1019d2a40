/*
 * Fallback that throws IllegalStateException naming the unrecognized screen; never returns.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

val NavigationUIUnknownScreen: (Any?) -> Nothing = { error("Unknown screen $it") }
