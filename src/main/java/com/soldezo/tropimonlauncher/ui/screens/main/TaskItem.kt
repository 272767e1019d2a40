/*
 * Shows one task in the task menu: an optional message from a string resource filled in with its
 * arguments, a progress bar, and a close button that runs cancelAction. The caller decides what
 * progress and message to show; the row holds no state.
 */
package com.soldezo.tropimonlauncher.ui.screens.main

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/** A task of the task menu: its message, its progress (indeterminate below 0) and a cancel button. */
@Composable
fun TaskItem(
    progress: Float,
    defaultMessage: Int?,
    messageArgs: Array<out Any>?,
    modifier: Modifier = Modifier,
    cancelAction: () -> Unit
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            defaultMessage?.let {
                // Null arguments become an empty array, so the resource is formatted with no
                // arguments.
                Text(stringResource(it, *(messageArgs ?: emptyArray())), style = MaterialTheme.typography.labelMedium)
            }
            // A negative progress picks the indeterminate bar. Any other value is passed as a
            // fraction for the determinate bar, where 0.5 fills half.
            if (progress < 0) LinearProgressIndicator(Modifier.fillMaxWidth())
            else LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        }
        // The close icon has no content description.
        IconButton(onClick = cancelAction) { Icon(Icons.Filled.Close, contentDescription = null) }
    }
}
