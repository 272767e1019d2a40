/*
 * Supplies ready-made composable lambdas for the control editor's menu and layer panel: titles,
 * spacers, snap-setting controls, a create-layer label and icons. Each receiver type (BoxScope,
 * LazyItemScope, RowScope) limits a lambda to being invoked inside that kind of container. The
 * snap controls read their current value from an AllSettings entry's state and write each change
 * back through that entry's save, so the control always shows what the setting holds. Because
 * every piece is a val, the same lambda instance is handed out on each recomposition.
 */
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

object ControlEditorComposables {

    /**
     * Nested object that only groups the UI pieces; it holds no state of its own.
     */
    object Elements {

        /**
         * The Row adds 2.dp padding around the 28.dp icon, and animateContentSize animates any
         * size change of its content; the null contentDescription leaves the icon unannounced by
         * accessibility services.
         */
        internal val settingsIcon: @Composable () -> Unit = {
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

        /**
         * The BoxScope receiver means this can only be called inside a Box content slot.
         */
        internal val menuTitle: @Composable BoxScope.() -> Unit = {
            Text(
                text = stringResource(R.string.control_editor_menu_title),
                modifier = Modifier.padding(8.dp),
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * Kept apart from the other identical 8.dp spacers so each gap in the menu can be changed
         * on its own.
         */
        internal val menuTitleSpacer: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(8.dp))
        }

        internal val snapSettingsSpacer: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(8.dp))
        }

        /**
         * The switch state comes from editorEnableWidgetSnap.state, and each toggle passes the new
         * Boolean straight to save.
         */
        internal val widgetSnapSwitch: @Composable LazyItemScope.() -> Unit = {
            val s = stringResource(R.string.control_editor_menu_widget_snap)
            MenuSwitchButton(Modifier.fillMaxWidth(), s, AllSettings.editorEnableWidgetSnap.state, { newVal: Boolean ->
                AllSettings.editorEnableWidgetSnap.save(newVal)
            })
        }

        /**
         * Same pattern as the widget snap switch, bound to editorSnapInAllLayers instead.
         */
        internal val snapInAllLayersSwitch: @Composable LazyItemScope.() -> Unit = {
            val s = stringResource(R.string.control_editor_menu_widget_snap_all_layers)
            MenuSwitchButton(Modifier.fillMaxWidth(), s, AllSettings.editorSnapInAllLayers.state, { newVal: Boolean ->
                AllSettings.editorSnapInAllLayers.save(newVal)
            })
        }

        /**
         * Lists every SnapMode entry in declaration order, marks the one in
         * editorWidgetSnapMode.state, saves the picked entry, and labels each entry through the
         * composable mapper below.
         */
        internal val snapModeList: @Composable LazyItemScope.() -> Unit = {
            MenuListLayout(Modifier.fillMaxWidth(), stringResource(R.string.control_editor_menu_widget_snap_mode),
                SnapMode.entries,
                AllSettings.editorWidgetSnapMode.state,
                { it: SnapMode ->
                    AllSettings.editorWidgetSnapMode.save(it)
                },
                @Composable { it: SnapMode ->
                    stringResource(
                        when (it) {
                            // The when has no else branch, so a SnapMode entry added later will
                            // not compile until it gets its own string here.
                            SnapMode.FullScreen -> R.string.control_editor_menu_widget_snap_mode_fullscreen
                            SnapMode.Local -> R.string.control_editor_menu_widget_snap_mode_local
                        }
                    )
                }
            )
        }

        internal val layersSpacer: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(8.dp))
        }

        internal val layersTitle: @Composable BoxScope.() -> Unit = {
            Text(
                text = stringResource(R.string.control_editor_layers_title),
                modifier = Modifier.padding(8.dp),
                style = MaterialTheme.typography.titleMedium
            )
        }

        internal val createLayerLabel: @Composable RowScope.() -> Unit = {
            MarqueeText(
                text = stringResource(R.string.control_editor_layers_create),
            )
        }

        /**
         * Takes the preview flag as a plain parameter: true shows VisibilityOff, false shows
         * Visibility.
         */
        internal val previewIcon: @Composable (Boolean) -> Unit = { previewing ->
            Icon(
                imageVector = if (previewing) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                contentDescription = null
            )
        }

        /**
         * Unlike the other icons it has a contentDescription, so screen readers announce it.
         */
        internal val layerAttributeIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.MoreHoriz,
                contentDescription = stringResource(R.string.control_editor_layers_attribute)
            )
        }
    }
}
