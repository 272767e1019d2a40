package com.soldezo.tropimonlauncher.ui.screens.main.control_editor

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.soldezo.layer_controller.utils.snap.SnapMode
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.setting.AllSettings
import com.soldezo.tropimonlauncher.ui.components.MarqueeText
import com.soldezo.tropimonlauncher.ui.components.MenuListLayout
import com.soldezo.tropimonlauncher.ui.components.MenuSwitchButton

object ComposableSingletons {

    object ControlEditorElementsKt {

        internal val `lambda$311811020`: @Composable () -> Unit = {
            Row(
                modifier = Modifier
                    .padding(2.dp)
                    .animateContentSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Settings,
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                )
            }
        }

        internal val `lambda$_1362853508`: @Composable BoxScope.() -> Unit = {
            Text(
                text = stringResource(R.string.control_editor_menu_title),
                modifier = Modifier.padding(8.dp),
                style = MaterialTheme.typography.titleMedium
            )
        }

        internal val `lambda$1824794948`: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(8.dp))
        }

        internal val `lambda$_343669047`: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(8.dp))
        }

        internal val `lambda$_777361846`: @Composable LazyItemScope.() -> Unit = {
            val s = stringResource(R.string.control_editor_menu_widget_snap)
            val state = AllSettings.editorEnableWidgetSnap
            val t = state.state
            MenuSwitchButton(Modifier.fillMaxWidth(), s, t as Boolean, { newVal: Boolean ->
                AllSettings.editorEnableWidgetSnap.save(newVal)
            })
        }

        internal val `lambda$2035859076`: @Composable LazyItemScope.() -> Unit = {
            val s = stringResource(R.string.control_editor_menu_widget_snap_all_layers)
            val allLayers = AllSettings.editorSnapInAllLayers
            val state = allLayers.state
            MenuSwitchButton(Modifier.fillMaxWidth(), s, state as Boolean, { newVal: Boolean ->
                AllSettings.editorSnapInAllLayers.save(newVal)
            })
        }

        internal val `lambda$1602166277`: @Composable LazyItemScope.() -> Unit = {
            MenuListLayout(Modifier.fillMaxWidth(), stringResource(R.string.control_editor_menu_widget_snap_mode),
                SnapMode.entries,
                AllSettings.editorWidgetSnapMode.state,
                { it: SnapMode ->
                    AllSettings.editorWidgetSnapMode.save(it)
                },
                @Composable { it: SnapMode ->
                    stringResource(
                        when (it) {
                            SnapMode.FullScreen -> R.string.control_editor_menu_widget_snap_mode_fullscreen
                            SnapMode.Local -> R.string.control_editor_menu_widget_snap_mode_local
                        }
                    )
                }
            )
        }

        internal val `lambda$1168473478`: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(8.dp))
        }

        internal val `lambda$272937214`: @Composable BoxScope.() -> Unit = {
            Text(
                text = stringResource(R.string.control_editor_layers_title),
                modifier = Modifier.padding(8.dp),
                style = MaterialTheme.typography.titleMedium
            )
        }

        internal val `lambda$1333539930`: @Composable RowScope.() -> Unit = {
            MarqueeText(
                text = stringResource(R.string.control_editor_layers_create),
            )
        }

        internal val `lambda$_1118417352`: @Composable (Boolean) -> Unit = { previewing ->
            Icon(
                imageVector = if (previewing) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                contentDescription = null
            )
        }

        internal val `lambda$_1428586816`: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.MoreHoriz,
                contentDescription = stringResource(R.string.control_editor_layers_attribute)
            )
        }
    }
}
