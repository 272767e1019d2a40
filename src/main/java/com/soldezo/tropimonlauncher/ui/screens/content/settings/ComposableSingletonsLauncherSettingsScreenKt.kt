package com.soldezo.tropimonlauncher.ui.screens.content.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

import com.soldezo.tropimonlauncher.ui.screens.content.settings.layouts.SettingsBackground
import com.soldezo.tropimonlauncher.ui.screens.content.settings.layouts.SettingsLayoutScope

object ComposableSingletonsLauncherSettingsScreenKt {

    @JvmField
    var lambda_1473724583: @Composable SettingsLayoutScope.() -> Unit = @Composable {
        CheckMicrophoneLayout(modifier = Modifier.fillMaxWidth())
    }

    @JvmField
    var lambda_390156209: @Composable ColumnScope.(yOffset: Dp) -> Unit = @Composable { yOffset ->

        val density: Density.() -> IntOffset = remember(yOffset) {
            { IntOffset(0, yOffset.roundToPx()) }
        }

        SettingsBackground(
            modifier = Modifier.offset(density),
            content = lambda_1473724583
        )
    }
}
