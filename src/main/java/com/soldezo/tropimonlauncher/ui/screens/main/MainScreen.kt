/*
 * Shows the main back stack from ScreenBackStackViewModel in a NavDisplay below a TopBar, with a
 * task menu over the top right corner. The top bar's flags come from the key on top of the stack,
 * and its buttons push keys, pop, or trim the stack. Running tasks are merged from TaskSystem and
 * TropiTaskSystem. The menu is shown whenever it is expanded or any task exists. mainEntry turns
 * each key into its screen, passing along the view models and navigation callbacks that the
 * screens need.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.ui.NavDisplay
import com.soldezo.tropimonlauncher.coroutine.TaskSystem
import com.soldezo.tropimonlauncher.coroutine.TropiTaskSystem
import com.soldezo.tropimonlauncher.game.download.game.tropimon.CloudflareR2Service
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.ui.screens.NestedNavKey
import com.soldezo.tropimonlauncher.ui.screens.NormalNavKey
import com.soldezo.tropimonlauncher.ui.screens.content.download.DownloadSingleScreen
import com.soldezo.tropimonlauncher.ui.screens.content.download.SearchAssetsScreen
import com.soldezo.tropimonlauncher.ui.screens.content.AccountManageScreen
import com.soldezo.tropimonlauncher.ui.screens.content.LauncherScreen
import com.soldezo.tropimonlauncher.ui.screens.content.SettingsScreen
import com.soldezo.tropimonlauncher.ui.screens.content.VersionSettingsScreen
import com.soldezo.tropimonlauncher.ui.screens.content.VersionsManageScreen
import com.soldezo.tropimonlauncher.ui.screens.main.control_editor.ControlEditorScreen
import com.soldezo.tropimonlauncher.viewmodel.LaunchGameViewModel
import com.soldezo.tropimonlauncher.viewmodel.ScreenBackStackViewModel
import kotlinx.coroutines.launch

/** The top bar over the main back stack's screens, with the task menu beside them. */
@Composable
fun MainScreen(
    backStackViewModel: ScreenBackStackViewModel = viewModel(),
    launchGameViewModel: LaunchGameViewModel = viewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val main = backStackViewModel.mainScreen
    // Read on each composition, so the top bar flags follow every push and pop.
    val current = main.currentKey
    var tasksExpanded by remember { mutableStateOf(false) }
    // Both flows are collected, so a change in either list recomposes the screen. TaskSystem's
    // tasks come first in the merged list.
    val tasks = TaskSystem.tasksFlow.collectAsState().value + TropiTaskSystem.tasksFlow.collectAsState().value
    // The new-task flag lets the view intent start even when the context is not an Activity.
    val openLink: (String) -> Unit = { url ->
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    Surface(modifier = Modifier.fillMaxSize()) {
        Column {
            TopBar(
                inLauncherScreen = current == NormalNavKey.LauncherMain,
                inVersionSettingsScreen = current is NestedNavKey.VersionSettings,
                inSettingsScreen = current is NestedNavKey.Settings,
                isTasksExpanded = tasksExpanded,
                taskRunning = tasks.isNotEmpty(),
                onDiscordClick = { scope.launch { CloudflareR2Service.getConfig()?.links?.discord?.let(openLink) } },
                onShopClick = { scope.launch { CloudflareR2Service.getConfig()?.links?.shop?.let(openLink) } },
                onScreenBack = { main.back() },
                toMainScreen = { main.backStack.retainAll(listOf(NormalNavKey.LauncherMain)) },
                toVersionSettings = {
                    VersionsManager.currentVersion?.let { main.navigateTo(NestedNavKey.VersionSettings(it)) }
                },
                toSettingsScreen = { main.navigateTo(NestedNavKey.Settings()) },
                changeExpandedState = { tasksExpanded = !tasksExpanded }
            )
            // weight(1f) gives the navigation area all the height left below the top bar.
            Box(modifier = Modifier.weight(1f)) {
                NavDisplay(
                    backStack = main.backStack,
                    onBack = { main.back() },
                    entryProvider = { key -> mainEntry(key, backStackViewModel, launchGameViewModel) }
                )
                // While any task exists the menu stays shown whatever tasksExpanded says, so
                // collapsing only hides it once the list is empty.
                if (tasksExpanded || tasks.isNotEmpty()) {
                    Surface(
                        modifier = Modifier.align(Alignment.TopEnd).width(280.dp).padding(8.dp),
                        shape = androidx.compose.material3.MaterialTheme.shapes.large,
                        tonalElevation = 6.dp
                    ) {
                        LazyColumn(modifier = Modifier.padding(8.dp)) {
                            val content = TaskMenuItemContent(tasks)
                            // Rows are keyed by each task's id, read by casting the list element
                            // to Task.
                            items(tasks.size, key = TaskMenuItemsKey({ (it as com.soldezo.tropimonlauncher.coroutine.Task).id }, tasks)) { index ->
                                with(content) { invoke(index) }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps each key to a NavEntry whose content key comes from navEntryContentKey. Keys not matched
 * here get NavigationUIUnknownScreen.
 */
private fun mainEntry(
    key: NavKey,
    backStackViewModel: ScreenBackStackViewModel,
    launchGameViewModel: LaunchGameViewModel
): NavEntry<NavKey> = when (key) {
    NormalNavKey.LauncherMain -> NavEntry(key, navEntryContentKey(key)) {
        LauncherScreen(backStackViewModel, launchGameViewModel)
    }
    NormalNavKey.AccountManager -> NavEntry(key, navEntryContentKey(key)) { AccountManageScreen() }
    is NestedNavKey.Settings -> NavEntry(key, navEntryContentKey(key)) {
        // The nested screen also gets the main stack's current key.
        SettingsScreen(key, backStackViewModel.mainScreen.currentKey)
    }
    is NestedNavKey.VersionSettings -> NavEntry(key, navEntryContentKey(key)) {
        // The trailing lambda is the version screen's download action, which pushes a fresh search
        // key.
        VersionSettingsScreen(key, backStackViewModel.mainScreen.currentKey) {
            backStackViewModel.mainScreen.navigateTo(NormalNavKey.Download.Search())
        }
    }
    NormalNavKey.VersionsManager -> NavEntry(key, navEntryContentKey(key)) { VersionsManageScreen(backStackViewModel) }
    is NormalNavKey.ControlEditor -> NavEntry(key, navEntryContentKey(key)) { ControlEditorScreen(key) }
    is NormalNavKey.Download.Search -> NavEntry(key, navEntryContentKey(key)) {
        // The search and download screens get navigateTo itself, so they push their own keys onto
        // the main stack.
        SearchAssetsScreen(key, backStackViewModel.mainScreen::navigateTo)
    }
    is NormalNavKey.Download.Single -> NavEntry(key, navEntryContentKey(key)) {
        DownloadSingleScreen(key, backStackViewModel.mainScreen::navigateTo)
    }
    else -> NavigationUIUnknownScreen(key)
}
