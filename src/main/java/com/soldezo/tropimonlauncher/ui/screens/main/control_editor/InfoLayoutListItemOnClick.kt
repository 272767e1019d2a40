package com.soldezo.tropimonlauncher.ui.screens.main.control_editor

import androidx.compose.runtime.MutableState

/** Chooses [item] when it is not the chosen one yet, and folds the list. */
fun <T> infoLayoutListItemOnClick(selectedItem: T, onItemSelected: (T) -> Unit, expandedState: MutableState<Boolean>, item: T) {
    if (selectedItem != item) onItemSelected(item)
    expandedState.value = false
}
