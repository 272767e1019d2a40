/*
 * Builds the settings area as a rail of categories beside the chosen category's screen.
 * CategoryLayout works with any BackStackNavKey. It seeds the key's stack with the first category
 * and draws one rail item per category. It then hands the top of the stack to a content lambda.
 * SettingsScreen supplies the settings categories and maps each top key to its screen.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavKey
import com.soldezo.tropimonlauncher.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Coffee
import com.soldezo.tropimonlauncher.ui.screens.content.elements.CategoryIcon
import com.soldezo.tropimonlauncher.ui.components.TextRailItem
import com.soldezo.tropimonlauncher.ui.screens.BackStackNavKey
import com.soldezo.tropimonlauncher.ui.screens.NestedNavKey
import com.soldezo.tropimonlauncher.ui.screens.NormalNavKey
import com.soldezo.tropimonlauncher.ui.screens.addIfEmpty
import com.soldezo.tropimonlauncher.ui.screens.content.settings.AboutInfoScreen
import com.soldezo.tropimonlauncher.ui.screens.content.settings.ControlManageScreen
import com.soldezo.tropimonlauncher.ui.screens.content.settings.GameSettingsScreen
import com.soldezo.tropimonlauncher.ui.screens.content.settings.JavaManageScreen
import com.soldezo.tropimonlauncher.ui.screens.content.settings.LauncherSettingsScreen

/**
 * Each triple holds the key, the label's string resource and the icon composable. List order is
 * rail order, and the first entry, Launcher, is where an empty settings stack opens.
 */
private val settingsCategories = listOf(
    Triple(NormalNavKey.Settings.Launcher, R.string.settings_tab_launcher, SettingsScreenIcons.launcherTabIcon),
    Triple(NormalNavKey.Settings.Game, R.string.settings_tab_game, SettingsScreenIcons.gameTabIcon),
    Triple(NormalNavKey.Settings.ControlManage, R.string.settings_tab_control_manage, SettingsScreenIcons.controlManageTabIcon),
    Triple(NormalNavKey.Settings.JavaManage, R.string.settings_tab_java, @Composable { CategoryIcon(Icons.Outlined.Coffee, R.string.settings_tab_java) }),
    Triple(NormalNavKey.Settings.AboutInfo, R.string.settings_tab_info_about, SettingsScreenIcons.aboutTabIcon),
)

/** A rail of categories beside the category's own back stack. */
@Composable
fun <T : NavKey> CategoryLayout(
    key: BackStackNavKey<T>,
    categories: List<Triple<T, Int, @Composable () -> Unit>>,
    content: @Composable (T?) -> Unit
) {
    // remember(key) runs the seeding once per key instance rather than on every recomposition.
    // categories.first() throws NoSuchElementException on an empty list.
    remember(key) { addIfEmpty(key.backStack, categories.first().first) }
    Row(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.width(180.dp).fillMaxHeight().verticalScroll(rememberScrollState()).padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // A click resets the stack to just that category, dropping anything pushed under the
            // previous one. selected compares against the top of the stack, so while a sub-screen
            // key is on top no rail item shows as selected.
            categories.forEach { (category, name, icon) ->
                TextRailItem(
                    text = { Text(stringResource(name), modifier = Modifier.padding(start = 8.dp)) },
                    icon = { icon() },
                    selected = key.currentKey == category,
                    onClick = { key.backStack.clear(); key.backStack.add(category) }
                )
            }
        }
        // weight(1f) gives the content all the width the fixed 180 dp rail leaves.
        Column(modifier = Modifier.weight(1f)) { content(key.currentKey) }
    }
}

@Composable
fun SettingsScreen(key: NestedNavKey.Settings, mainScreenKey: NavKey?) {
    // The list is typed with concrete settings keys. The unchecked cast widens it to NavKey to
    // match the key's element type, which is possible because generic types are erased at runtime.
    @Suppress("UNCHECKED_CAST")
    CategoryLayout(key, settingsCategories as List<Triple<NavKey, Int, @Composable () -> Unit>>) { current ->
        when (current) {
            // Only the Game screen receives the nested key, the current key and mainScreenKey; the
            // others take no arguments.
            NormalNavKey.Settings.Game -> GameSettingsScreen(key, current, mainScreenKey)
            NormalNavKey.Settings.Launcher -> LauncherSettingsScreen()
            NormalNavKey.Settings.ControlManage -> ControlManageScreen()
            NormalNavKey.Settings.JavaManage -> JavaManageScreen()
            NormalNavKey.Settings.AboutInfo -> AboutInfoScreen()
            else -> {}
        }
    }
}
