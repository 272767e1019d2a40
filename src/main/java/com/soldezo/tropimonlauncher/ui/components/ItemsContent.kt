/*
 * Draws one row of a lazily built menu list. It looks up the item at the given index, gets its
 * text, marks the row selected when the item equals currentItem, and gives MenuListItem a click
 * handler that is kept across recompositions. When the menu is expanded and the item differs from
 * currentItem, that handler reports the item through onItemChange and then collapses the menu by
 * writing false to expanded.
 */
package com.soldezo.tropimonlauncher.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ItemsContent(
    private val items: List<Any?>,
    private val getItemText: (Any?, Composer, Int) -> String,
    private val dirty: Int,
    private val currentItem: Any?,
    private val onItemChange: (Any?) -> Unit,
    private val expanded: MutableState<Boolean>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Mark the scope and index as changed or unchanged unless the caller already did
        var changedFlags =
            (if ((changed and 6) == 0) (changed or (if (composer.changed(lazyItemScope)) 4 else 2)) else changed)
        // Bits 0x30 describe index: 32 records it as changed and 16 as unchanged.
        if ((changed and 0x30) == 0) {
            changedFlags = changedFlags or (if (composer.changed(index)) 32 else 16)
        }
        // With changed equal to 0 and nothing changed, the flags are 0x12, so the first argument
        // stays true; it becomes false only when the caller has also set 0x80.
        if (composer.shouldExecute((changedFlags and 0x93) != 0x92, changedFlags and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    changedFlags,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            val item = items[index]
            composer.startReplaceGroup(-1864680327)
            sourceInformation(
                composer,
                "CN(item)*498@17549L17,500@17682L284,494@17318L682:Menu.kt#r4ro2q"
            )
            val modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
            // Hands getItemText bit 8 of dirty shifted right by 9; for example, dirty 0x1000 gives
            // 8, and a dirty value without bit 0x1000 gives 0.
            val string = getItemText(item, composer, (dirty shr 9) and 8)
            val isSelected = this.currentItem == item
            sourceInformationMarkerStart(composer, 355502268, "CC(remember):Menu.kt#9igjgp")
            // The stored handler is rebuilt only when currentItem, item or onItemChange differs
            // from the last composition; expanded is not checked because the handler reads it when
            // clicked.
            val invalid = composer.changedInstance(this.currentItem) or composer.changedInstance(item) or
                composer.changed(this.onItemChange)
            var remembered = composer.rememberedValue()
            // Composer.Empty means nothing has been stored yet, as on the first composition.
            if (invalid || remembered === Composer.Empty) {
                remembered = {
                    if (expanded.value && this.currentItem != item) {
                        this.onItemChange(item)
                        // The callback runs first, so onItemChange sees expanded still true.
                        expanded.value = false
                    }
                }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onItemClick = remembered as () -> Unit
            sourceInformationMarkerEnd(composer)

            MenuListItem(
                modifier,
                string,
                isSelected,
                onItemClick,
                composer,
                6,
                0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps this row's previous output without running its body again.
            composer.skipToGroupEnd()
        }
    }
}
