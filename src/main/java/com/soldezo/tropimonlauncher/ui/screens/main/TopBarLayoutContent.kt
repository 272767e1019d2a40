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
    @Composable
    operator fun invoke() {
        val ref0 = scope.helpersHashCode
        scope.reset()

        val (ref1, ref2, ref3) = scope.createRefs()
        Row(
            modifier = with(scope) { Modifier.constrainAs(ref1, TopBarTopConstraint) }.fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AnimatedVisibility(visible = inLauncherScreen) {
                TopBarDiscordShopRow(onDiscordClick, onShopClick)
            }
            AnimatedVisibility(visible = !inLauncherScreen) {
                TopBarBackRow(inLauncherScreen, backDispatcher, onScreenBack, toMainScreen)
            }
        }
        Row(
            modifier = with(scope) { Modifier.constrainAs(ref2, TopBarMiddleConstraint) },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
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
            modifier = with(scope) { Modifier.constrainAs(ref3, TopBarBottomConstraint) },
            horizontalArrangement = Arrangement.Start, // Align items to the start
            verticalAlignment = Alignment.CenterVertically
        ) {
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
        if (scope.helpersHashCode != ref0){
            onHelpersChanged()
        }
    }
}
