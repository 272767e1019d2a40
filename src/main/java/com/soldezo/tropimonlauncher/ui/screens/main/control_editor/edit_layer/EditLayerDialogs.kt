/*
 * Dialogs that edit one control widget, one control layer, and which layers are shown. Each change
 * is written straight into the observable object passed in, on every keystroke or pick, and there
 * is no separate save step. Text fields build a copy of the data with one field changed and assign
 * it back. ChoiceList draws a scrolling list of choices with a capped height. The delete buttons
 * call onDelete first and then onClose, so the removal happens before the dialog goes away.
 */
package com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_layer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soldezo.layer_controller.data.VisibilityType
import com.soldezo.layer_controller.observable.ObservableButtonStyle
import com.soldezo.layer_controller.observable.ObservableControlLayer
import com.soldezo.layer_controller.observable.ObservableWidget
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.components.MenuSwitchButton
import com.soldezo.tropimonlauncher.ui.screens.main.control_editor.InfoLayoutListItemContent

/** A list of choices made with InfoLayoutListItemContent. */
@Composable
private fun <T> ChoiceList(items: List<T>, selected: T, onSelected: (T) -> Unit, getItemText: @Composable (T) -> String) {
    // The expanded flag starts true and is remembered across recompositions, so the list shows its
    // items from the first frame. It is handed to the item content together with the selection and
    // the callback.
    val expanded = remember { mutableStateOf(true) }
    val content = InfoLayoutListItemContent(items, Modifier.fillMaxWidth(), selected, onSelected, expanded, getItemText)
    // The list is capped at 200 dp so a long list scrolls inside the dialog instead of pushing the
    // buttons off screen. Each row index goes to the content built above.
    LazyColumn(modifier = Modifier.heightIn(max = 200.dp)) { items(items.size) { content(this, it) } }
}

@Composable
fun EditWidgetDialog(widget: ObservableWidget, styles: List<ObservableButtonStyle>, onDelete: () -> Unit, onClose: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClose,
        text = {
            Column {
                // Each keystroke replaces widget.data with a copy, so the whole data object is
                // reassigned rather than mutated in place.
                OutlinedTextField(widget.data.text, { widget.data = widget.data.copy(text = it) }, singleLine = true,
                    label = { Text(stringResource(R.string.control_editor_widget_text)) })
                // Events are edited as one comma-joined string and split back on every change,
                // then trimmed, with empty entries dropped. For example, "a, ,b," becomes ["a",
                // "b"], which shows again as "a,b".
                OutlinedTextField(widget.data.events.joinToString(","), { v ->
                    widget.data = widget.data.copy(events = v.split(",").map { it.trim() }.filter { it.isNotEmpty() })
                }, singleLine = true, label = { Text(stringResource(R.string.control_editor_widget_events)) })
                // The choices are style uuids, and each is shown by the name of the style with
                // that uuid, or by an empty string when none matches.
                ChoiceList(styles.map { it.style.uuid }, widget.data.styleUuid, { widget.data = widget.data.copy(styleUuid = it) }) { uuid ->
                    styles.firstOrNull { it.style.uuid == uuid }?.style?.name ?: ""
                }
            }
        },
        dismissButton = { TextButton(onClick = { onDelete(); onClose() }, content = editControlLayerDeleteLabel) },
        confirmButton = { TextButton(onClick = onClose, content = editControlLayerCloseLabel) }
    )
}

@Composable
fun EditControlLayerDialog(layer: ObservableControlLayer, onDelete: () -> Unit, onClose: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(stringResource(R.string.control_editor_layers_attribute)) },
        text = {
            Column {
                // The layer name is written on every keystroke.
                OutlinedTextField(layer.name, { layer.name = it }, label = editControlLayerAttributeNameLabel, singleLine = true)
                // Every VisibilityType entry is offered, labelled by its enum name.
                ChoiceList(VisibilityType.entries, layer.visibilityType, { layer.visibilityType = it }) { it.name }
            }
        },
        dismissButton = { TextButton(onClick = { onDelete(); onClose() }, content = editControlLayerDeleteLabel) },
        confirmButton = { TextButton(onClick = onClose, content = editControlLayerCloseLabel) }
    )
}

/** Hides or shows each layer in the game. */
@Composable
fun EditSwitchLayersVisibilityDialog(layers: List<ObservableControlLayer>, onClose: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(stringResource(R.string.control_editor_layers_visibility)) },
        text = { Column { layers.forEach { l -> MenuSwitchButton(Modifier.fillMaxWidth(), l.name, !l.hide) { l.hide = !it } } } },
        confirmButton = { TextButton(onClick = onClose, content = editSwitchLayersCloseLabel) }
    )
}
