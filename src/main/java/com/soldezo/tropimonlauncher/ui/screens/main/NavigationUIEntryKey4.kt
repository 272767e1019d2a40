package com.soldezo.tropimonlauncher.ui.screens.main

import androidx.navigation3.runtime.defaultContentKey

val NavigationUIEntryKey4 = { it: Any -> defaultContentKey(it) }
