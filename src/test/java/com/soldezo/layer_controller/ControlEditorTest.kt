/*
 * Robolectric UI tests for the control editor. The first test writes a layout file, opens it
 * through Settings, drags button B and saves. It then reloads the JSON from disk to check snapping
 * on and off, the style round trip, and the untouched menu-only layer. It also checks that presses
 * in the game preview reach GameInput. The second test mounts ControlEditorLayer directly and
 * checks that focusing a layer limits snapping to that layer's own widgets. Positions are stored
 * on a 0..10000 scale and converted to pixels by xOf.
 */
package com.soldezo.layer_controller

import android.view.ViewConfiguration
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldezo.layer_controller.data.ButtonPosition
import com.soldezo.layer_controller.data.ButtonStyle
import com.soldezo.layer_controller.data.VisibilityType
import com.soldezo.layer_controller.data.WidgetData
import com.soldezo.layer_controller.data.lang.createTranslatable
import com.soldezo.layer_controller.layout.ControlLayer
import com.soldezo.layer_controller.layout.ControlLayout
import com.soldezo.layer_controller.observable.ObservableControlLayer
import com.soldezo.layer_controller.observable.ObservableControlLayout
import com.soldezo.layer_controller.utils.snap.SnapMode
import com.soldezo.stubs.GameInput
import com.soldezo.tropimonlauncher.MainActivity
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.setting.AllSettings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Screen: 960x540 px; the editor lies under the 48 px top bar, so its room is 960x492. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class ControlEditorTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The id fills both of the first two fields, so the same string finds the button on screen by
     * text and in saved data by uuid. Its event key_<id> shows up in GameInput when it is pressed.
     */
    private fun button(id: String, x: Int, y: Int) = WidgetData(id, id, ButtonPosition(x, y), styleUuid = "s", events = listOf("key_$id"))

    /**
     * There is one style, with uuid "s", and every button built by button() refers to it.
     */
    private fun layoutOf(vararg layers: ControlLayer) = ControlLayout(
        ControlLayout.Info(createTranslatable("Test"), createTranslatable("Me"), createTranslatable(""), 1, "1.0"),
        layers.toList(), listOf(ButtonStyle("s", "Round", darkColor = 0xCC2196F3)), 1
    )

    /**
     * A position maps onto 960 − 56 = 904 px, so 5000 gives 452 px. A at x 0 has its right edge at
     * 56 px, which is the value the first snap assertion expects.
     */
    private fun xOf(position: Int) = position / 10000f * (960 - 56)

    private fun dragB(to: Float, from: Float) {
        val slop = ViewConfiguration.get(rule.activity).scaledTouchSlop
        // dx is the distance plus the system touch slop in the same direction. Moving from 452 to
        // 58 with a slop of 8 px gives −402.
        val dx = to - from + if (to < from) -slop else slop
        rule.onNodeWithText("B").performTouchInput {
            down(center)
            // The drag is split into ten equal moves rather than one jump, so the pointer passes
            // through intermediate points.
            repeat(10) { moveBy(Offset(dx / 10, 0f)) }
            up()
        }
    }

    @Test
    fun aMovedButtonSnapsOnlyWithSnappingOnTheLayoutReloadsAndPlaysWithItsVisibleLayers() {
        val layout = layoutOf(
            ControlLayer("l1", "Moves", normalButtons = listOf(button("A", 0, 0), button("B", 5000, 5000))),
            ControlLayer("l2", "Menu only", visibilityType = VisibilityType.IN_MENU, normalButtons = listOf(button("C", 10000, 10000)))
        )
        // The directory is created if it is missing, then the layout is written as JSON in the
        // same format the editor loads.
        val file = File(PathManager.DIR_CONTROL_LAYOUTS.apply { mkdirs() }, "test.json")
        file.writeText(ObservableControlLayout(layout).toJson())
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Control layouts").performClick()
        rule.onNodeWithText("Edit").performClick()

        fun saveAndReload(): ControlLayout {
            // saveAndReload opens the menu, presses Save and closes the menu. It then parses the
            // file from disk and packs it, so the assertions see what was written rather than the
            // editor's state in memory.
            rule.onRoot().performTouchInput { click(Offset(480f, 48f + 16f)) }   // the floating ball, centred at the top, opens the menu
            rule.onNodeWithText("Save").performClick()
            rule.onRoot().performTouchInput { click(Offset(480f, 48f + 16f)) }
            return ObservableControlLayout.fromJson(file.readText()).pack()
        }
        fun bX(saved: ControlLayout) = xOf(saved.layers[0].normalButtons.first { it.uuid == "B" }.position.x)

        dragB(to = 58f, from = xOf(5000))          // 2 px right of A: snaps to A's right edge
        // The 0.5 px tolerance absorbs rounding to the integer scale, where one unit is about 0.09
        // px.
        assertEquals(56f, bX(saveAndReload()), 0.5f)
        AllSettings.editorEnableWidgetSnap.save(false)
        dragB(to = 58f, from = 56f)                // the same spot without snapping stays there
        val saved = saveAndReload()
        assertEquals(58f, bX(saved), 0.5f)
        // The styles and the untouched menu-only layer must survive the save and reload unchanged.
        assertEquals(layout.styles, saved.styles)
        assertEquals(layout.layers[1], saved.layers[1])
        AllSettings.editorEnableWidgetSnap.save(true)

        // The play layout: the preview shows it in game, where a press reaches the game's input and the menu-only layer is hidden
        rule.onRoot().performTouchInput { click(Offset(480f, 48f + 16f)) }
        // The click lands 24 px left of the Save text's bounds, at its vertical centre, outside
        // the node itself.
        rule.onNodeWithText("Save").performTouchInput { click(Offset(-24f, centerY)) }
        rule.onRoot().performTouchInput { click(Offset(480f, 48f + 16f)) }
        // The event list is cleared so only the presses below are counted.
        GameInput.events.clear()
        rule.onNodeWithText("A").performTouchInput { down(center); up() }
        rule.onNodeWithText("C").performTouchInput { down(center); up() }
        // Only A's down and up arrive. C sits in an IN_MENU layer, so pressing it sends nothing.
        assertEquals(listOf("key_A" to true, "key_A" to false), GameInput.events)

        // The window shrinks while the preview stays open: a press reaches B where it now stands
        rule.runOnUiThread { rule.activity.window.setLayout(960, 400) }
        GameInput.events.clear()
        rule.onNodeWithText("B").performTouchInput { down(center); up() }
        assertEquals(listOf("key_B" to true, "key_B" to false), GameInput.events)
    }

    @Test
    fun withSnappingAcrossLayersAFocusedLayerSnapsOnlyToItsOwnWidgets() {
        val layout = ObservableControlLayout(layoutOf(
            ControlLayer("l1", "Moves", normalButtons = listOf(button("B", 5000, 5000))),
            ControlLayer("l2", "Other", normalButtons = listOf(button("C", 2000, 5000)))
        ))
        var focused by mutableStateOf<ObservableControlLayer?>(null)
        rule.runOnUiThread {
            rule.activity.setContent {
                ControlEditorLayer(layout, { _, _ -> }, enableSnap = true, snapInAllLayers = true, snapMode = SnapMode.FullScreen, focusedLayer = focused)
            }
        }
        fun bX() = xOf(layout.layers.value[0].normalButtons.value[0].data.position.x)

        // C sits at 0.2 × 904 = 180.8 px. B dropped at 182.8 px lands on C's x.
        dragB(to = xOf(2000) + 2, from = xOf(5000))    // 2 px right of C, in the other layer: snaps to it
        assertEquals(xOf(2000), bX(), 0.5f)
        focused = layout.layers.value[0]
        // With the first layer focused, C no longer counts for snapping, so the drop at 184.8 px
        // is kept.
        dragB(to = xOf(2000) + 4, from = xOf(2000))    // C is no longer shown: B stays where it is dropped
        assertEquals(xOf(2000) + 4, bX(), 0.5f)
    }
}
