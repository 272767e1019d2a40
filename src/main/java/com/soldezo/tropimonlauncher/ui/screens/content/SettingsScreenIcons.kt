/*
 * Holds one composable lambda per settings tab. Each lambda draws a CategoryIcon from an icon and
 * a string resource that labels that tab. Because they are vals on an object, each lambda is
 * created once, and every read returns that same instance.
 */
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

object SettingsScreenIcons {
    /**
     * Passes a drawable resource id where the other tabs pass a Material outlined vector, so this
     * entry relies on a CategoryIcon form that accepts a drawable.
     */
    internal val launcherTabIcon: @Composable () -> Unit = {
        CategoryIcon(
            R.drawable.ic_setting_launcher,
            R.string.settings_tab_launcher,
        )
    }

    internal val rendererTabIcon: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.VideoSettings,
            R.string.settings_tab_renderer,
        )
    }

    internal val gameTabIcon: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.RocketLaunch,
            R.string.settings_tab_game,
        )
    }

    /**
     * Uses the same VideogameAsset vector as controlManageTabIcon, so only the string resource
     * tells these two tabs apart.
     */
    internal val controlTabIcon: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.VideogameAsset,
            R.string.settings_tab_control,
        )
    }

    internal val gamepadTabIcon: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.SportsEsports,
            R.string.settings_tab_gamepad,
        )
    }

    internal val controlManageTabIcon: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.VideogameAsset,
            R.string.settings_tab_control_manage,
        )
    }

    internal val aboutTabIcon: @Composable () -> Unit = {
        CategoryIcon(
            Icons.Outlined.Info,
            R.string.settings_tab_info_about,
        )
    }
}
