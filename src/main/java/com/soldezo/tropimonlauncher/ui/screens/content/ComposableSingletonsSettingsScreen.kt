package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.RocketLaunch
import androidx.compose.material.icons.outlined.SportsEsports
import androidx.compose.material.icons.outlined.VideoSettings
import androidx.compose.material.icons.outlined.VideogameAsset
import androidx.compose.runtime.Composable

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.screens.content.elements.CategoryIcon

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$SettingsScreenKt` {
    internal val `lambda$1146477704`: @Composable () -> Unit = {
        CategoryIcon(
            R.drawable.ic_setting_launcher,
            R.string.settings_tab_launcher,
        )
    }

    internal val `lambda$505391561`: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.VideoSettings,
            R.string.settings_tab_renderer,
        )
    }

    internal val `lambda$-135694582`: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.RocketLaunch,
            R.string.settings_tab_game,
        )
    }

    internal val `lambda$-776780725`: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.VideogameAsset,
            R.string.settings_tab_control,
        )
    }

    internal val `lambda$-1417866868`: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.SportsEsports,
            R.string.settings_tab_gamepad,
        )
    }

    internal val `lambda$-2058953011`: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.VideogameAsset,
            R.string.settings_tab_control_manage,
        )
    }

    internal val `lambda$1594928142`: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.Info,
            R.string.settings_tab_info_about,
        )
    }
}
