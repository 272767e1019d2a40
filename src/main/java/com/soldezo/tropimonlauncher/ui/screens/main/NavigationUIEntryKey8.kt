package com.soldezo.tropimonlauncher.ui.screens.main

import androidx.navigation3.runtime.defaultContentKey

val NavigationUIEntryKey8 = { it: Any -> defaultContentKey(it) }
