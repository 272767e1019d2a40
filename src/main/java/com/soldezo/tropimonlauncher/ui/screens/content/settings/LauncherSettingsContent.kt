/*
 * Supplies the microphone-check settings entry as reusable composable lambdas; the item wraps the
 * layout in a SettingsBackground shifted down by a caller-supplied Dp.
 */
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

object LauncherSettingsContent {

    @JvmField
    val checkMicrophoneLayout: @Composable SettingsLayoutScope.() -> Unit = @Composable {
        CheckMicrophoneLayout(modifier = Modifier.fillMaxWidth())
    }

    /**
     * The offset lambda is remembered per yOffset and converts it to whole pixels, e.g. 10 dp at
     * density 2 gives IntOffset(0, 20).
     */
    @JvmField
    val checkMicrophoneItem: @Composable ColumnScope.(yOffset: Dp) -> Unit = @Composable { yOffset ->

        val offset: Density.() -> IntOffset = remember(yOffset) {
            { IntOffset(0, yOffset.roundToPx()) }
        }

        // The lambda form of offset is evaluated during placement rather than composition.
        SettingsBackground(
            modifier = Modifier.offset(offset),
            content = checkMicrophoneLayout
        )
    }
}
