/*
 * Shows a version's settings through CategoryLayout with a single rail entry, mods. The mods
 * manager opens for key.version when that entry is on top, and onDownload is passed through to it.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavKey
import com.soldezo.tropimonlauncher.ui.screens.NestedNavKey
import com.soldezo.tropimonlauncher.ui.screens.NormalNavKey
import com.soldezo.tropimonlauncher.ui.screens.content.versions.ModsManagerScreen

/** A version's content: its mods (the other kinds have no screen yet). */
@Composable
fun VersionSettingsScreen(key: NestedNavKey.VersionSettings, mainScreenKey: NavKey?, onDownload: () -> Unit = {}) {
    CategoryLayout(
        key,
        listOf(Triple(NormalNavKey.Versions.ModsManager, com.soldezo.tropimonlauncher.R.string.mods_manage, VersionSettingsIcons.modsManageIcon))
    ) { current ->
        if (current == NormalNavKey.Versions.ModsManager) ModsManagerScreen(key.version, onDownload)
    }
}
