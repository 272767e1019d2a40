/*
 * Renders one row of a radio-style selection list inside a lazy list. It looks up the item at the
 * given index and shows a radio button, marked when that item equals selectedItem, with a label
 * from the supplied composable text function. A click on the row and a click on the button both
 * call infoLayoutListItemOnClick with the same four arguments.
 */
package com.soldezo.tropimonlauncher.ui.screens.main.control_editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.soldezo.tropimonlauncher.ui.components.MarqueeText

class InfoLayoutListItemContent<T>(
    private val items: List<T>,
    private val modifier: Modifier,
    private val selectedItem: T,
    private val onItemSelected: (T) -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val getItemText: @Composable (T) -> String
    ) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Throws if i is outside items, so the caller must pass an index within the list.
        val item = items[i]
        // Clipping comes before clickable, so the click ripple stays inside the medium shape.
        Row(
            modifier = modifier
                .clip(MaterialTheme.shapes.medium)
                .clickable(onClick = {
                    infoLayoutListItemOnClick(selectedItem, onItemSelected, expandedState, item)

                }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selection is decided by equals on T, so every item equal to selectedItem shows as
            // selected.
            RadioButton(
                selected = selectedItem == item,
                onClick = {
                    infoLayoutListItemOnClick(selectedItem, onItemSelected, expandedState, item)
                }
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                val itemText = getItemText(item)
                MarqueeText(
                    itemText = itemText,
                    textStyle = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}
