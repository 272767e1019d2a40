/*
 * Builds the launcher's fixed-height top bar in Compose. TopBar reads the back dispatcher and
 * theme colors, then fills a ConstraintLayout through TopBarLayoutContent. That content places
 * three rows using constraint lambdas: a left row that switches between link buttons and back/home
 * buttons, a centered logo row, and a right row with a tasks button and two rail items. Each rail
 * item's click is wrapped in a small callable class that ignores the click while its target screen
 * is already shown. The layout content also compares the scope's helpers hash before and after
 * placing its children.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.soldezo.tropimonlauncher.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Task
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * Content of the [ConstraintLayoutScope] used by [TopBar]: the navigation row on the left,
 * the logo row in the middle and the rail items on the right. Notifies [onHelpersChanged]
 * when the scope's helpers changed while laying out.
 */
private class TopBarLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val inLauncherScreen: Boolean,
    private val onDiscordClick: () -> Unit,
    private val onShopClick: () -> Unit,
    private val backDispatcher: OnBackPressedDispatcher,
    private val onScreenBack: () -> Unit,
    private val toMainScreen: () -> Unit,
    private val isTasksExpanded: Boolean,
    private val taskRunning: Boolean,
    private val inVersionSettingsScreen: Boolean,
    private val toVersionSettings: () -> Unit,
    private val contentColor: Color,
    private val inSettingsScreen: Boolean,
    private val toSettingsScreen: () -> Unit,
    private val changeExpandedState: () -> Unit,
) {
    /**
     * Each call lays out the whole bar again and reports through onHelpersChanged when the
     * constraint helpers differ from the previous pass.
     */
    @Composable
    operator fun invoke() {
        // The hash is read before reset so the check at the end compares this pass's helpers with
        // the ones the last pass left behind.
        val previousHelpersHashCode = scope.helpersHashCode
        scope.reset()

        // One reference per row, so each row gets its own constraint block.
        val (startRef, middleRef, endRef) = scope.createRefs()
        Row(
            modifier = with(scope) { Modifier.constrainAs(startRef, TopBarConstraints) }.fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both AnimatedVisibility children sit in the same Row. While one exits and the other
            // enters, both can briefly be laid out side by side.
            AnimatedVisibility(visible = inLauncherScreen) {
                TopBarDiscordShopRow(onDiscordClick, onShopClick)
            }
            AnimatedVisibility(visible = !inLauncherScreen) {
                // inLauncherScreen is passed through so the remembered back action is rebuilt when
                // it changes.
                TopBarBackRow(inLauncherScreen, backDispatcher, onScreenBack, toMainScreen)
            }
        }
        // TopBarMiddleConstraint centers this row on the parent, whatever width the side rows
        // take.
        Row(
            modifier = with(scope) { Modifier.constrainAs(middleRef, TopBarMiddleConstraint) },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            // The logo images have no content description, so accessibility services treat them as
            // decorative.
            Image(
                painter = painterResource(R.drawable.sealcircle),
                contentDescription = null,
                modifier = Modifier
                    .height(36.dp)
            )
            Image(
                painter = painterResource(R.drawable.tropimon_text),
                contentDescription = null,
                modifier = Modifier
                    .height(34.dp)
            )
        }
        Row(
            modifier = with(scope) { Modifier.constrainAs(endRef, TopBarEndConstraint) },
            horizontalArrangement = Arrangement.Start, // Align items to the start
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tasks button needs both flags false. For example, taskRunning = true hides it
            // even while the list is collapsed.
            AnimatedVisibility(visible = !isTasksExpanded && !taskRunning) {
                TopBarTasksRow(changeExpandedState)
            }
            TopBarRailItem(
                selected = inVersionSettingsScreen,
                icon = Icons.Filled.Extension,
                text = stringResource(R.string.mods_manage),
                onClick = remember(inVersionSettingsScreen, toVersionSettings) {
                    TopBarVersionSettingsClick(inVersionSettingsScreen, toVersionSettings)
                },
                color = contentColor // Pass the color
            )
            TopBarRailItem(
                selected = inSettingsScreen,
                icon = Icons.Filled.Settings,
                text = stringResource(R.string.generic_setting),
                onClick = remember(inSettingsScreen, toSettingsScreen) {
                    TopBarSettingsClick(inSettingsScreen, toSettingsScreen)
                },
                color = contentColor // Pass the color
            )
        }
        // Only a real change in helpers triggers the callback, so passes that leave the helpers
        // unchanged stay silent.
        if (scope.helpersHashCode != previousHelpersHashCode){
            onHelpersChanged()
        }
    }
}

/** The app's top bar: back or links on the left, the logo, then tasks, version settings and settings. */
@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    inLauncherScreen: Boolean,
    inVersionSettingsScreen: Boolean,
    inSettingsScreen: Boolean,
    isTasksExpanded: Boolean,
    taskRunning: Boolean,
    onDiscordClick: () -> Unit,
    onShopClick: () -> Unit,
    onScreenBack: () -> Unit,
    toMainScreen: () -> Unit,
    toVersionSettings: () -> Unit,
    toSettingsScreen: () -> Unit,
    changeExpandedState: () -> Unit,
) {
    // The !! throws when no dispatcher owner is provided in the composition, so TopBar needs an
    // activity-backed context.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher
    Surface(modifier = modifier.fillMaxWidth().height(48.dp), color = MaterialTheme.colorScheme.surfaceContainer) {
        // This is read inside the Surface and used as the unselected tint for the rail items.
        val contentColor = MaterialTheme.colorScheme.onSurface
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // An empty lambda is passed as onHelpersChanged, so helper changes have no effect
            // here. The trailing () runs the new object at once on every recomposition.
            TopBarLayoutContent(
                this, {}, inLauncherScreen, onDiscordClick, onShopClick, backDispatcher, onScreenBack,
                toMainScreen, isTasksExpanded, taskRunning, inVersionSettingsScreen, toVersionSettings,
                contentColor, inSettingsScreen, toSettingsScreen, changeExpandedState
            )()
        }
    }
}

/**
 * centerTo centers the row horizontally and vertically within the bar.
 */
val TopBarMiddleConstraint: ConstrainScope.() -> Unit = { centerTo(parent) }

/**
 * Linking both top and bottom centers the row vertically, and the end keeps an 8dp inset from the
 * bar's edge.
 */
val TopBarEndConstraint: ConstrainScope.() -> Unit = {
    end.linkTo(parent.end, 8.dp)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}

@Composable
fun AnimatedVisibilityScope.TopBarDiscordShopRow(onDiscordClick: () -> Unit, onShopClick: () -> Unit) {
    // The content object is kept across recompositions until either callback changes.
    val content = remember(onDiscordClick, onShopClick) { TopBarAnimatedContent(onDiscordClick, onShopClick) }
    with(content) { invoke() }
}

@Composable
fun TopBarBackRow(
    inLauncherScreen: Boolean,
    backDispatcher: OnBackPressedDispatcher,
    onScreenBack: () -> Unit,
    toMainScreen: () -> Unit
) {
    // The start padding keeps the back button 8dp away from the bar's left edge.
    Row(modifier = Modifier.fillMaxHeight().padding(start = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Keyed on all three inputs so the action always uses the current screen state and
        // dispatcher.
        IconButton(onClick = remember(inLauncherScreen, backDispatcher, onScreenBack) {
            TopBarBackAction(inLauncherScreen, backDispatcher, onScreenBack)
        }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
        // Home skips the back stack and calls toMainScreen directly.
        IconButton(onClick = toMainScreen) { Icon(Icons.Filled.Home, contentDescription = null) }
    }
}

@Composable
fun TopBarTasksRow(changeExpandedState: () -> Unit) {
    // This button only shows while the list is collapsed and no task runs, so a click here comes
    // from that state.
    IconButton(onClick = changeExpandedState) { Icon(Icons.Filled.Task, contentDescription = null) }
}

@Composable
fun TopBarRailItem(selected: Boolean, icon: ImageVector, text: String, onClick: () -> Unit, color: Color) {
    TextButton(onClick = onClick) {
        // One tint covers both the icon and the label: primary when selected, otherwise the passed
        // color.
        val tint = if (selected) MaterialTheme.colorScheme.primary else color
        Icon(icon, contentDescription = null, tint = tint)
        Text(text, color = tint, modifier = Modifier.padding(start = 4.dp))
    }
}

/** Opens the version settings unless they are already shown. */
class TopBarVersionSettingsClick(private val selected: Boolean, private val action: () -> Unit) : () -> Unit {
    /**
     * The selected flag is fixed when the object is built, and the remember keys replace it when
     * it changes. With selected = true, a click does nothing.
     */
    override fun invoke() {
        if (!selected) action()
    }
}

/** Opens the settings unless they are already shown. */
class TopBarSettingsClick(private val selected: Boolean, private val action: () -> Unit) : () -> Unit {
    /**
     * Works like the version settings click: clicks are dropped while settings are already open.
     */
    override fun invoke() {
        if (!selected) action()
    }
}
