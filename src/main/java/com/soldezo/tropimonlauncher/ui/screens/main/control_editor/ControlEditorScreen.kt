/*
 * Edits one control layout file. The JSON is parsed once into an ObservableControlLayout, and the
 * screen shows either the editing layer or a live preview that sends input to GameInput. A
 * draggable floating ball opens a side menu with the snap options, the preview toggle, save,
 * styles, one row per layer, and new-layer creation. Each dialog is driven by a nullable or
 * boolean state field and clears it when dismissed. All edits change the in-memory layout, and
 * only the Save button writes the file back.
 */
package com.soldezo.tropimonlauncher.ui.screens.main.control_editor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soldezo.layer_controller.ControlBoxLayout
import com.soldezo.layer_controller.ControlEditorLayer
import com.soldezo.layer_controller.data.ButtonPosition
import com.soldezo.layer_controller.data.WidgetData
import com.soldezo.layer_controller.event.EventHandler
import com.soldezo.layer_controller.layout.ControlLayer
import com.soldezo.layer_controller.observable.ObservableButtonStyle
import com.soldezo.layer_controller.observable.ObservableControlLayer
import com.soldezo.layer_controller.observable.ObservableControlLayout
import com.soldezo.layer_controller.observable.ObservableWidget
import com.soldezo.stubs.GameInput
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.setting.AllSettings
import com.soldezo.tropimonlauncher.ui.components.FloatingBall
import com.soldezo.tropimonlauncher.ui.screens.NormalNavKey
import com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_layer.EditControlLayerDialog
import com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_layer.EditSwitchLayersVisibilityDialog
import com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_layer.EditWidgetDialog
import com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_style.EditStyleDialog
import com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_style.StyleListDialog
import com.soldezo.tropimonlauncher.ui.screens.main.control_editor.ControlEditorComposables.Elements
import java.io.File
import java.util.UUID

/**
 * Edits a control layout file: drag widgets (snapping to others as the editor settings say), tap one to edit it,
 * manage layers and styles from the menu behind the floating ball, preview it as the game shows it, and save.
 */
@Composable
fun ControlEditorScreen(key: NormalNavKey.ControlEditor) {
    val file = File(key.layoutPath)
    // Remembered per File, and File equality compares paths, so the layout is parsed once per
    // path. readText throws if the file cannot be read.
    val layout = remember(file) { ObservableControlLayout.fromJson(file.readText()) }
    // Collected so that adding or removing a layer recomposes the menu's layer rows.
    val layers by layout.layers.collectAsState()
    var menu by remember { mutableStateOf(false) }
    var previewing by remember { mutableStateOf(false) }
    // The ball starts 24 by 24 from the corner and keeps its dragged position only while the
    // screen stays composed.
    var ball by remember { mutableStateOf(Offset(24f, 24f)) }
    // The widget is paired with its layer so the delete action knows which layer's lists to remove
    // it from.
    var editingWidget by remember { mutableStateOf<Pair<ObservableWidget, ObservableControlLayer>?>(null) }
    var editingLayer by remember { mutableStateOf<ObservableControlLayer?>(null) }
    var switchingLayers by remember { mutableStateOf(false) }
    var showStyles by remember { mutableStateOf(false) }
    var editingStyle by remember { mutableStateOf<ObservableButtonStyle?>(null) }

    Box(modifier = Modifier.fillMaxSize()) {
        if (previewing) {
            // The preview runs the layout as in game: events go to GameInput.send, the cursor is
            // treated as grabbed, and no pointer is ever reported as occupied. The handler is
            // remembered so it is not rebuilt on each recomposition.
            ControlBoxLayout(
                modifier = Modifier.fillMaxSize(),
                observedLayout = layout,
                eventHandler = remember { EventHandler(GameInput::send) },
                isCursorGrabbing = true,
                checkOccupiedPointers = { false }
            ) {}
        } else {
            // The snap options are read from settings state, so changing them recomposes the
            // editor with the new values.
            ControlEditorLayer(
                observedLayout = layout,
                onButtonTap = { widget, layer -> editingWidget = widget to layer },
                enableSnap = AllSettings.editorEnableWidgetSnap.state,
                snapInAllLayers = AllSettings.editorSnapInAllLayers.state,
                snapMode = AllSettings.editorWidgetSnapMode.state
            )
        }
        // Tapping the ball toggles the menu; dragging only moves it.
        FloatingBall(position = ball, onPositionChanged = { ball = it }, onClick = { menu = !menu }, content = Elements.settingsIcon)
        if (menu) {
            Surface(
                modifier = Modifier.align(Alignment.CenterEnd).width(300.dp).fillMaxHeight().padding(8.dp),
                shape = MaterialTheme.shapes.large, tonalElevation = 4.dp
            ) {
                LazyColumn(modifier = Modifier.padding(8.dp)) {
                    item { Box(content = Elements.menuTitle) }
                    item(content = Elements.menuTitleSpacer)
                    item(content = Elements.widgetSnapSwitch)
                    item(content = Elements.snapInAllLayersSwitch)
                    item(content = Elements.snapModeList)
                    item(content = Elements.snapSettingsSpacer)
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            IconButton(onClick = { previewing = !previewing }) { Elements.previewIcon(previewing) }
                            // Writes the whole in-memory layout over the file; nothing is saved
                            // any other way.
                            TextButton(onClick = { file.writeText(layout.toJson()) }) { Text(stringResource(R.string.control_editor_save)) }
                            TextButton(onClick = { showStyles = true }) { Text(stringResource(R.string.control_editor_styles)) }
                        }
                    }
                    item(content = Elements.layersSpacer)
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(modifier = Modifier.weight(1f), content = Elements.layersTitle)
                            TextButton(onClick = { switchingLayers = true }) { Text(stringResource(R.string.control_editor_layers_visibility)) }
                        }
                    }
                    // Layers are keyed by UUID, so renaming a layer does not change its identity.
                    items(layers, key = { it.uuid }) { layer ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(layer.name, modifier = Modifier.weight(1f))
                            // A new button gets a random UUID, the text "?", position (5000, 5000)
                            // and the first style's UUID. With no styles the style UUID is null.
                            TextButton(onClick = {
                                layer.normalButtons.value += ObservableWidget(
                                    WidgetData(UUID.randomUUID().toString(), "?", ButtonPosition(5000, 5000), styleUuid = layout.styles.value.firstOrNull()?.style?.uuid)
                                )
                            }) { Text(stringResource(R.string.control_editor_add_button)) }
                            IconButton(onClick = { editingLayer = layer }, content = Elements.layerAttributeIcon)
                        }
                    }
                    item {
                        // The name counts the current layers: with 2 layers the new one is "Layer
                        // 3". After a delete, names can repeat, but the UUID still tells layers
                        // apart.
                        TextButton(onClick = {
                            layout.layers.value += ObservableControlLayer(ControlLayer(UUID.randomUUID().toString(), "Layer ${layers.size + 1}"))
                        }, content = Elements.createLayerLabel)
                    }
                }
            }
        }
    }
    editingWidget?.let { (widget, layer) ->
        EditWidgetDialog(widget, layout.styles.value, onDelete = { layer.normalButtons.value -= widget; layer.textBoxes.value -= widget }) { editingWidget = null }
    }
    editingLayer?.let { layer ->
        EditControlLayerDialog(layer, onDelete = { layout.layers.value -= layer }) { editingLayer = null }
    }
    if (switchingLayers) EditSwitchLayersVisibilityDialog(layers) { switchingLayers = false }
    // Choosing a style in the list sets editingStyle, which opens the style editor below while the
    // list dialog stays open.
    if (showStyles) StyleListDialog(layout, onEdit = { editingStyle = it }) { showStyles = false }
    // Closing the style editor clears editingStyle.
    editingStyle?.let { EditStyleDialog(it) { editingStyle = null } }
}
