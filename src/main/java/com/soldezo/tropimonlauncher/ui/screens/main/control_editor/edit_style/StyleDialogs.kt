/*
 * Dialogs that list, copy, create, delete and edit the button styles of a control layout.
 * StyleListDialog collects layout.styles as state and changes the list by assigning a new list to
 * its value, so the rows recompose after each change. A new style takes its name from the current
 * count: with 3 styles it is "Style 4", so after a delete a name can repeat. EditStyleDialog
 * writes every change into style.style through copy. The selected tab decides whether the swatch
 * row sets the light colour or the dark colour.
 */
package com.soldezo.tropimonlauncher.ui.screens.main.control_editor.edit_style

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soldezo.layer_controller.data.ButtonShape
import com.soldezo.layer_controller.data.ButtonStyle
import com.soldezo.layer_controller.data.buttonShapeRange
import com.soldezo.layer_controller.observable.ObservableButtonStyle
import com.soldezo.layer_controller.observable.ObservableControlLayout
import java.util.UUID

/**
 * These are the fixed swatches offered by ColorRow. Each ARGB long is passed to Color(Long) for
 * display and stored unchanged in the style when picked.
 */
private val palette = listOf(0x99FFFFFF, 0x99303030, 0xCC4CAF50, 0xCC2196F3, 0xCCF44336, 0xCCFFC107)

@Composable
fun StyleListDialog(layout: ObservableControlLayout, onEdit: (ObservableButtonStyle) -> Unit, onClose: () -> Unit) {
    // The styles are collected as state, so adding or removing through layout.styles.value redraws
    // this list.
    val styles by layout.styles.collectAsState()
    AlertDialog(
        onDismissRequest = onClose,
        text = {
            Column {
                styles.forEach { style ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Clicking the name hands this style to onEdit. The dialog itself stays
                        // open.
                        Text(style.style.name, modifier = Modifier.weight(1f).clickable { onEdit(style) })
                        // A copy gets a fresh random UUID and " 2" appended to its name, so
                        // "Round" becomes "Round 2" and copying that gives "Round 2 2".
                        IconButton(onClick = {
                            layout.styles.value += ObservableButtonStyle(style.style.copy(uuid = UUID.randomUUID().toString(), name = style.style.name + " 2"))
                        }, content = styleListCopyIcon)
                        // The style is removed by equality. Widgets whose styleUuid points at it
                        // are not touched here.
                        IconButton(onClick = { layout.styles.value -= style }, content = styleListDeleteIcon)
                    }
                }
            }
        },
        dismissButton = {
            TextButton(onClick = {
                layout.styles.value += ObservableButtonStyle(ButtonStyle(UUID.randomUUID().toString(), "Style ${styles.size + 1}"))
            }, content = styleListCreateNewLabel)
        },
        confirmButton = { TextButton(onClick = onClose, content = styleListCloseLabel) }
    )
}

/** Edits a style's name, its colours for the light and dark themes, its pressed colour and its corner radius. */
@Composable
fun EditStyleDialog(style: ObservableButtonStyle, onClose: () -> Unit) {
    // The tabs are remembered for the dialog's lifetime. Index 0 is light and index 1 is dark,
    // which matches the checks at the colour row.
    val tabs = remember { listOf(TabItem(com.soldezo.tropimonlauncher.R.string.control_editor_edit_style_light), TabItem(com.soldezo.tropimonlauncher.R.string.control_editor_edit_style_dark)) }
    // This index is read inside the swatch callback when a swatch is clicked, so it is the tab
    // showing at click time that decides the target.
    var tab by remember { mutableIntStateOf(0) }
    AlertDialog(
        onDismissRequest = onClose,
        text = {
            Column {
                // The name is written on every keystroke.
                OutlinedTextField(style.style.name, { style.style = style.style.copy(name = it) }, label = editStyleConfigNameLabel, singleLine = true)
                TabRow(selectedTabIndex = tab) {
                    tabs.forEachIndexed { i, item -> Tab(selected = tab == i, onClick = { tab = i }, text = { Text(stringResource(item.titleRes)) }) }
                }
                LazyColumn(modifier = Modifier.heightIn(max = 260.dp)) {
                    item {
                        // The row shows no current selection. A pick only overwrites lightColor or
                        // darkColor, depending on the tab.
                        ColorRow { c -> style.style = if (tab == 0) style.style.copy(lightColor = c) else style.style.copy(darkColor = c) }
                    }
                    item(content = editStyleDividerItem)
                    item(content = editStyleConfigPressedLabel)
                    // There is one pressed colour, shared by both themes, so the tab does not
                    // affect it.
                    item { ColorRow { c -> style.style = style.style.copy(pressedColor = c) } }
                    item(content = editStyleDividerItem)
                    item(content = editStyleConfigWidgetRadiusLabel)
                    item {
                        // The slider reads only shape.topStart and writes ButtonShape(it), so a
                        // single value sets the whole shape, kept within buttonShapeRange.
                        Slider(value = style.style.shape.topStart, valueRange = buttonShapeRange,
                            onValueChange = { style.style = style.style.copy(shape = ButtonShape(it)) })
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onClose) { Text(stringResource(com.soldezo.tropimonlauncher.R.string.generic_close)) } }
    )
}

@Composable
private fun ColorRow(onPick: (Long) -> Unit) = Row {
    // Each swatch is a clickable 28 dp circle with 4 dp padding. It passes its raw long to onPick.
    palette.forEach { c -> Column(Modifier.padding(4.dp).size(28.dp).background(Color(c), CircleShape).clickable { onPick(c) }) {} }
}
