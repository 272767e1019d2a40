/*
 * Provides composable lambdas for the per-version content categories: mods, resource packs, shader
 * packs and saves. Each one renders CategoryIcon with a Material outlined vector and a string
 * resource. As object vals, they are built once on first access.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.Public
import androidx.compose.runtime.Composable

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.screens.content.elements.CategoryIcon

object VersionSettingsIcons {
    internal val modsManageIcon: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.Extension,
            R.string.mods_manage,
        )
    }

    internal val resourcePackManageIcon: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.Image,
            R.string.resource_pack_manage,
        )
    }

    internal val shaderPackManageIcon: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.Lightbulb,
            R.string.shader_pack_manage,
        )
    }

    internal val savesManageIcon: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.Public,
            R.string.saves_manage,
        )
    }
}
