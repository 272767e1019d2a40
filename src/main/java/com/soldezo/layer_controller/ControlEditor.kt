/*
 * Renders a control layout for editing: it collects the layout's layers and styles, lays out the
 * widgets of the chosen layers across the full screen, and draws red snap guide lines over them.
 * ControlEditorLayer owns a per-widget map of guide lines, which widgets fill through drawLine and
 * clear through onLineCancel, and a Canvas composed after the widgets reads that map.
 * ControlWidgetRenderer emits each layer's text boxes and then its normal buttons, and its measure
 * policy walks the same order to record sizes and place each child. RenderWidget gives every
 * widget a lookup of the other widgets it may snap to, from its own layer or from all rendered
 * layers.
 */
package com.soldezo.layer_controller

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.soldezo.layer_controller.layout.TextButton
import com.soldezo.layer_controller.observable.ObservableButtonStyle
import com.soldezo.layer_controller.observable.ObservableControlLayer
import com.soldezo.layer_controller.observable.ObservableControlLayout
import com.soldezo.layer_controller.observable.ObservableWidget
import com.soldezo.layer_controller.utils.getWidgetPosition
import com.soldezo.layer_controller.utils.snap.GuideLine
import com.soldezo.layer_controller.utils.snap.LineDirection
import com.soldezo.layer_controller.utils.snap.SnapMode
import kotlin.math.roundToInt

@Composable
fun ControlEditorLayer(
    observedLayout: ObservableControlLayout,
    onButtonTap: (ObservableWidget, ObservableControlLayer) -> Unit,
    enableSnap: Boolean,
    snapInAllLayers: Boolean,
    snapMode: SnapMode,
    focusedLayer: ObservableControlLayer? = null,
    isDark: Boolean = isSystemInDarkTheme(),
    localSnapRange: Dp = 20.dp,
    snapThresholdValue: Dp = 4.dp,
) {
    // Everything below runs with a left-to-right layout direction whatever the device locale is,
    // so widget content and direction-dependent layout below do not mirror under right-to-left
    // locales.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        val layers by observedLayout.layers.collectAsState()
        val styles by observedLayout.styles.collectAsState()

        // Holds the current guide lines of each widget being snapped. A new drawLine call replaces
        // that widget's whole list, and a cancel removes the entry. Because it is a snapshot map,
        // the Canvas redraws whenever it changes.
        val widgetGuideLines = remember { mutableStateMapOf<ObservableWidget, List<GuideLine>>() }

        // A focused layer is shown alone, even if it is marked editorHide. Otherwise hidden layers
        // are dropped and the rest reversed, so the first layer in the list is composed last and
        // ends up on top. For example, layers [A, B, C] with B hidden render as [C, A], with A on
        // top.
        val renderingLayers = if (focusedLayer != null) {
            listOf(focusedLayer)
        } else {
            layers.filter { !it.editorHide }.reversed()
        }

        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {

            ControlWidgetRenderer(
                scope = this,
                isDark = isDark,
                renderingLayers = renderingLayers,
                styles = styles,
                enableSnap = enableSnap,
                snapInAllLayers = snapInAllLayers,
                snapMode = snapMode,
                localSnapRange = localSnapRange,
                snapThresholdValue = snapThresholdValue,
                onButtonTap = onButtonTap,
                drawLine = { data, line -> widgetGuideLines[data] = line },
                onLineCancel = { widgetGuideLines.remove(it) },
            )

            // Composed after the renderer so guide lines are drawn over the widgets, covering the
            // whole box.
            Canvas(modifier = Modifier.fillMaxSize()) {
                widgetGuideLines.values.forEach { lines ->
                    lines.forEach { line ->
                        drawLine(this, line)
                    }
                }
            }
        }
    }
}

/**
 * Draws one guide line across the entire canvas, with its coordinate taken as pixels in canvas
 * space. The default colour is opaque red and the default stroke is 2 px.
 */
private fun drawLine(
    scope: DrawScope,
    line: GuideLine,
    color: Color = Color(0xFFFF5252),
    strokeWidth: Float = 2f
) {
    // A vertical line sits at x = coordinate and runs from top to bottom. A horizontal line sits
    // at y = coordinate and runs from left to right.
    when (line.direction) {
        LineDirection.Vertical -> {
            val position = line.coordinate
            scope.drawLine(
                color = color,
                start = Offset(position, 0f),
                end = Offset(position, scope.size.height),
                strokeWidth = strokeWidth
            )
        }
        LineDirection.Horizontal -> {
            val position = line.coordinate
            scope.drawLine(
                color = color,
                start = Offset(0f, position),
                end = Offset(scope.size.width, position),
                strokeWidth = strokeWidth
            )
        }
    }
}

/**
 * Composes every widget of the given layers into one Layout that fills the box, and sizes and
 * positions each child from its widget data.
 */
@Composable
private fun ControlWidgetRenderer(
    scope: BoxWithConstraintsScope,
    isDark: Boolean,
    renderingLayers: List<ObservableControlLayer>,
    styles: List<ObservableButtonStyle>,
    enableSnap: Boolean,
    snapInAllLayers: Boolean,
    snapMode: SnapMode,
    localSnapRange: Dp,
    snapThresholdValue: Dp,
    onButtonTap: (ObservableWidget, ObservableControlLayer) -> Unit,
    drawLine: (ObservableWidget, List<GuideLine>) -> Unit,
    onLineCancel: (ObservableWidget) -> Unit,
) {
    val density = LocalDensity.current
    // The box's maximum size converted to whole pixels. It is recomputed when maxWidth or
    // maxHeight changes and is what widget positions are resolved against.
    val screenSize = remember(scope.maxWidth, scope.maxHeight) {
        IntSize(with(density) { scope.maxWidth.roundToPx() }, with(density) { scope.maxHeight.roundToPx() })
    }
    // Maps each rendered layer to its widgets. The same map is handed to every RenderWidget so
    // that snap lookups see the widgets currently composed.
    val layerWidgets = remember { mutableStateMapOf<ObservableControlLayer, List<ObservableWidget>>() }
    // Wrapped in a State so the remembered widget lookups read the latest snapInAllLayers value at
    // call time without being rebuilt.
    val snapInAllLayersState = rememberUpdatedState(snapInAllLayers)

    Layout(
        content = {
            (layerWidgets.keys - renderingLayers.toSet()).forEach { layerWidgets.remove(it) }
            for (layer in renderingLayers) {
                val normalButtons by layer.normalButtons.collectAsState()
                val textBoxes by layer.textBoxes.collectAsState()
                val widgets = normalButtons + textBoxes

                // Records this layer's widgets for snapping. Entries of layers no longer rendered
                // are removed just above.
                layerWidgets[layer] = widgets

                // Text boxes are emitted before normal buttons within each layer. The measure
                // policy below counts children in exactly this order, so both must change
                // together.
                for (data in textBoxes) {
                    RenderWidget(
                        layer = layer,
                        data = data,
                        styles = styles,
                        screenSizePx = screenSize,
                        isDark = isDark,
                        enableSnap = enableSnap,
                        snapMode = snapMode,
                        localSnapRange = localSnapRange,
                        globalEnabledState = snapInAllLayersState,
                        snapThresholdValue = snapThresholdValue,
                        drawLine = drawLine,
                        onLineCancel = onLineCancel,
                        allLayerWidgets = layerWidgets,
                        onButtonTap = onButtonTap
                    )
                }

                // Only normal buttons pass their pressed state. Text boxes keep the default of not
                // pressed.
                for (data in normalButtons) {
                    RenderWidget(
                        layer = layer,
                        data = data,
                        styles = styles,
                        screenSizePx = screenSize,
                        isDark = isDark,
                        enableSnap = enableSnap,
                        snapMode = snapMode,
                        localSnapRange = localSnapRange,
                        globalEnabledState = snapInAllLayersState,
                        snapThresholdValue = snapThresholdValue,
                        drawLine = drawLine,
                        onLineCancel = onLineCancel,
                        allLayerWidgets = layerWidgets,
                        onButtonTap = onButtonTap,
                        isPressed = data.isPressed
                    )
                }
            }
        },
        measurePolicy = remember(renderingLayers, screenSize) {
            // Each child is measured with the full incoming constraints, and its measured size is
            // written back into its widget through setSize. The index checks stop the walk once
            // the state lists name more widgets than there are measured children.
            MeasurePolicy { measurables, constraints ->
                val placeables = measurables.map { it.measure(constraints) }
                // Placeables follow the content order: text boxes, then normal buttons, layer by layer
                var index = 0
                for (layer in renderingLayers) {
                    for (data in layer.textBoxes.value) {
                        if (index < placeables.size) {
                            val measuredSize = placeables[index]
                            data.setSize(IntSize(measuredSize.width, measuredSize.height))
                            index++
                        }
                    }
                    for (data in layer.normalButtons.value) {
                        if (index < placeables.size) {
                            val measuredSize = placeables[index]
                            data.setSize(IntSize(measuredSize.width, measuredSize.height))
                            index++
                        }
                    }
                }
                // The layout takes the whole constraint size. The second walk matches children in
                // the same order and places each one at getWidgetPosition for its measured size
                // and the screen size, rounded to whole pixels (for example 10.6 becomes 11).
                layout(constraints.maxWidth, constraints.maxHeight) {
                    var placeIndex = 0
                    for (layer in renderingLayers) {
                        for (data in layer.textBoxes.value) {
                            if (placeIndex < placeables.size) {
                                val measuredSize = placeables[placeIndex]
                                val position = getWidgetPosition(data, IntSize(measuredSize.width, measuredSize.height), screenSize)
                                measuredSize.place(position.x.roundToInt(), position.y.roundToInt())
                                placeIndex++
                            }
                        }
                        for (data in layer.normalButtons.value) {
                            if (placeIndex < placeables.size) {
                                val measuredSize = placeables[placeIndex]
                                val position = getWidgetPosition(data, IntSize(measuredSize.width, measuredSize.height), screenSize)
                                measuredSize.place(position.x.roundToInt(), position.y.roundToInt())
                                placeIndex++
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Wires one widget into an editor-mode TextButton, supplying its snap candidates and a tap
 * callback bound to the widget and its layer.
 */
@Composable
private fun RenderWidget(
    data: ObservableWidget,
    layer: ObservableControlLayer,
    isPressed: Boolean = false,
    styles: List<ObservableButtonStyle>,
    screenSizePx: IntSize,
    isDark: Boolean,
    enableSnap: Boolean,
    snapMode: SnapMode,
    localSnapRange: Dp,
    globalEnabledState: State<Boolean>,
    snapThresholdValue: Dp,
    drawLine: (ObservableWidget, List<GuideLine>) -> Unit,
    onLineCancel: (ObservableWidget) -> Unit,
    allLayerWidgets: SnapshotStateMap<ObservableControlLayer, List<ObservableWidget>>,
    onButtonTap: (ObservableWidget, ObservableControlLayer) -> Unit,
) {
    // Built once per widget and layer, and run when the TextButton calls it, so it reads the
    // current map and snap setting. It returns the widgets of every layer when snapping across
    // layers is on, otherwise only those of this widget's own layer, and always leaves out the
    // widget itself. For example, with L1 = {a, b} and L2 = {c}, widget a gets [b] when the
    // setting is off and [b, c] when it is on.
    val getAllWidgetsFunc = remember(globalEnabledState, layer, data) {
        {
            allLayerWidgets
                .filter { (thisLayer, _) -> globalEnabledState.value || thisLayer == layer }
                .values.flatten()
                .filter { it != data }
        }
    }

    // Binds this widget and its layer into the tap callback, so the TextButton only has to invoke
    // it.
    val onTapAction = remember(layer, data) {
        { onButtonTap(data, layer) }
    }

    // isEditorMode is true here, and the snap settings, candidate lookup and guide-line callbacks
    // are passed through, so the TextButton is shown with snapping and guide lines rather than as
    // a live control.
    TextButton(
        widget = data,
        styles = styles,
        screenSizePx = screenSizePx,
        isEditorMode = true,
        isDark = isDark,
        localSnapRange = localSnapRange,
        snapMode = snapMode,
        enableSnap = enableSnap,
        getAllWidgets = getAllWidgetsFunc,
        snapThresholdValue = snapThresholdValue,
        drawLine = drawLine,
        onLineCancel = onLineCancel,
        isPressed = isPressed,
        onButtonTap = onTapAction
    )
}
