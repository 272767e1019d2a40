/*
 * Key function that returns null for any item given.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

val TaskMenuItemsNoKey: (Any) -> Nothing? = { null }
