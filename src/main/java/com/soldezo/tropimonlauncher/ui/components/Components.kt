/*
 * Shared Compose pieces for the launcher's screens: single-line scrolling labels, cards, switch
 * rows and expandable list rows, a column whose items slide in, and alert and task dialogs. The
 * list pieces share menuListItemContent for how each item looks. The dialogs are thin wrappers
 * around Material3's AlertDialog.
 */
package com.soldezo.tropimonlauncher.ui.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

@Composable
fun MarqueeText(text: String, modifier: Modifier = Modifier, style: TextStyle = LocalTextStyle.current) {
    // Keeps the text on one line and scrolls it endlessly when it is wider than its space. Text
    // that fits does not move.
    Text(text = text, modifier = modifier.basicMarquee(iterations = Int.MAX_VALUE), maxLines = 1, style = style)
}

/**
 * The same label, with the argument names some callers use.
 */
@Composable
fun MarqueeText(itemText: String, textStyle: TextStyle, modifier: Modifier = Modifier) =
    MarqueeText(text = itemText, modifier = modifier, style = textStyle)

@Composable
fun BackgroundCard(modifier: Modifier = Modifier, shape: Shape = MaterialTheme.shapes.large, content: @Composable ColumnScope.() -> Unit) {
    // Uses the theme's surfaceContainer as the card's background.
    Card(
        modifier = modifier,
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainer),
        content = content
    )
}

@Composable
fun MenuSwitchButton(modifier: Modifier, text: String, switch: Boolean, onSwitch: (Boolean) -> Unit) {
    // A tap on the row passes the negated value, and the Switch passes its own new value. Both go
    // to onSwitch, so the caller must update switch for the row to change.
    Row(
        modifier = modifier.clickable { onSwitch(!switch) }.padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label the remaining width to scroll in, and the switch keeps its
        // natural size.
        MarqueeText(text = text, modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
        Switch(checked = switch, onCheckedChange = onSwitch)
    }
}

/** A titled choice: tapping it unfolds the list of [items], one of which is [current]. */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T> MenuListLayout(
    modifier: Modifier,
    title: String,
    items: List<T>,
    current: T,
    onItemChange: (T) -> Unit,
    getItemText: @Composable (T) -> String
) {
    // Whether the list is unfolded survives recomposition but not leaving the composition.
    val expanded = remember { mutableStateOf(false) }
    Column(modifier = modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
        // A tap on the header toggles the list, and the current item's text shows at the end of
        // the row.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value }.padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            MarqueeText(text = title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
            Text(text = getItemText(current), style = MaterialTheme.typography.labelMedium)
        }
        if (expanded.value) {
            val content = ItemsContent(
                items, getItemText as Any as (Any?, Composer, Int) -> String, 0, current,
                onItemChange as (Any?) -> Unit, expanded
            ) as Any as @Composable LazyItemScope.(Int) -> Unit
            // The list is lazy and at most 240dp tall, so long lists scroll inside it. Items are
            // composed by index.
            LazyColumn(modifier = Modifier.heightIn(max = 240.dp)) {
                items(items.size, itemContent = content)
            }
        }
    }
}

/**
 * Shared item look: the selected item gets primaryContainer and the others the plain surface, and
 * the whole surface is clickable.
 */
private val menuListItemContent: @Composable (Modifier, String, Boolean, () -> Unit) -> Unit =
    { modifier, text, selected, onClick ->
        Surface(
            modifier = modifier,
            shape = MaterialTheme.shapes.medium,
            color = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface,
            onClick = onClick
        ) {
            Text(text = text, modifier = Modifier.padding(8.dp), style = MaterialTheme.typography.labelMedium)
        }
    }

/** An item of [MenuListLayout]'s list, called with the caller's composer. */
fun MenuListItem(
    modifier: Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int,
    default: Int
) {
    (menuListItemContent as ComposableLambda)(modifier, text, selected, onClick, composer, changed)
}

/**
 * Adds 2dp of padding around the shared item look.
 */
@Composable
fun SimpleListItem(modifier: Modifier, highlighted: Boolean, itemText: String, onItemSelected: () -> Unit) =
    menuListItemContent(modifier.padding(2.dp), itemText, highlighted, onItemSelected)

class AnimatedColumnScope(private val columnScope: ColumnScope, private val visible: Boolean) {
    /** An item that slides into place when the column becomes visible. */
    @Composable
    fun AnimatedItem(content: @Composable ColumnScope.(yOffset: Dp) -> Unit) {
        // Items start 40dp lower and animate to 0 when visible turns true, and back when it turns
        // false. The offset is handed to content, which must apply it itself.
        val yOffset by animateDpAsState(if (visible) 0.dp else 40.dp, label = "AnimatedItem")
        columnScope.content(yOffset)
    }
}

@Composable
fun AnimatedColumn(modifier: Modifier = Modifier, visible: Boolean, content: @Composable (AnimatedColumnScope) -> Unit) {
    // Items are spaced 12dp apart, and every AnimatedItem reads the same visible flag.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        content(AnimatedColumnScope(this, visible))
    }
}

@Composable
fun SimpleAlertDialog(
    title: String,
    text: @Composable () -> Unit = {},
    confirmTask: () -> Unit,
    dismissTask: () -> Unit,
    onCancel: () -> Unit = dismissTask
) {
    // A back press or a tap outside calls onCancel, which defaults to the cancel button's
    // dismissTask.
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text(title) },
        text = text,
        confirmButton = { TextButton(onClick = confirmTask) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = dismissTask) { Text(stringResource(R.string.generic_cancel)) } }
    )
}

@Composable
fun SimpleAlertDialog(
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Here the dismiss button and a tap outside both call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismissText) } }
    )
}

/** Runs [task] in [context] while showing its progress, then closes through [shouldShowDialog]. */
@Composable
fun SimpleTaskDialog(
    title: String,
    task: suspend () -> Unit,
    context: CoroutineContext,
    shouldShowDialog: () -> Unit,
    onError: (Throwable) -> Unit
) {
    val inProgress = remember { mutableStateOf(true) }
    // Runs once when the dialog enters composition, and shouldShowDialog follows after
    // runSimpleTask returns. If the dialog leaves early, the effect is cancelled and
    // shouldShowDialog is skipped.
    LaunchedEffect(Unit) {
        withContext(context) { runSimpleTask(task, onError, inProgress) }
        shouldShowDialog()
    }
    // An empty dismiss handler and no buttons keep the dialog open until the task ends.
    AlertDialog(
        onDismissRequest = {},
        title = { Text(title) },
        text = { LinearProgressIndicator(modifier = Modifier.fillMaxWidth()) },
        confirmButton = {}
    )
}
