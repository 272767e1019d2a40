/*
 * Draws an overlay of control widgets above caller content and routes raw touch input to those
 * widgets. ControlBoxLayout shows a progress bar until a layout is supplied. After that,
 * BaseControlBoxLayout collects the layout's layers and styles as state, turns the available size
 * into pixels, and inspects every pointer event before the children do. The hit-testing uses
 * widget sizes that ControlsRendererLayer writes back through setSize during measurement, so
 * touches match widgets only after a layout pass has run. A map of pointer to active widgets links
 * each press to its later release, and both drawing and touch share the same visibility rules.
 */
package com.soldezo.layer_controller

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.soldezo.layer_controller.data.HideLayerWhen
import com.soldezo.layer_controller.data.VisibilityType
import com.soldezo.layer_controller.event.EventHandler
import com.soldezo.layer_controller.layout.TextButton
import com.soldezo.layer_controller.observable.ObservableButtonStyle
import com.soldezo.layer_controller.observable.ObservableControlLayer
import com.soldezo.layer_controller.observable.ObservableControlLayout
import com.soldezo.layer_controller.observable.ObservableWidget
import com.soldezo.layer_controller.utils.getWidgetPosition

/**
 * Public entry point. Wrapping the body in key(observedLayout) means that passing a different
 * layout instance discards all remembered state below it, including the active-pointer map and the
 * running pointer coroutine.
 */
@Composable
fun ControlBoxLayout(
    modifier: Modifier = Modifier,
    observedLayout: ObservableControlLayout? = null,
    eventHandler: EventHandler = EventHandler(),
    isCursorGrabbing: Boolean,
    checkOccupiedPointers: (PointerId) -> Boolean,
    opacity: Float = 1f,
    markPointerAsMoveOnly: (PointerId) -> Unit = {},
    hideLayerWhen: HideLayerWhen = HideLayerWhen.None,
    isDark: Boolean = isSystemInDarkTheme(),
    content: @Composable BoxScope.() -> Unit
) {
    // With no layout yet there is nothing to hit-test or draw, so only a padded progress bar is
    // shown at the bottom centre.
    if (observedLayout == null) {
        Box(modifier = modifier, contentAlignment = Alignment.BottomCenter) {
            LinearProgressIndicator(Modifier.padding(16.dp))
        }
    } else {
        // Forcing left-to-right direction keeps the caller content and the controls from being
        // mirrored in right-to-left locales, so widgets stay where their stored positions put
        // them.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            key(observedLayout) {
                BoxWithConstraints(modifier = modifier) {
                    // The BoxWithConstraints scope is passed on so the inner function can read
                    // maxWidth and maxHeight as the screen size.
                    BaseControlBoxLayout(
                        this,
                        modifier = Modifier.fillMaxSize(),
                        layout = observedLayout,
                        handler = eventHandler,
                        checkOccupiedPointers = checkOccupiedPointers,
                        opacity = opacity,
                        markPointerAsMoveOnly = markPointerAsMoveOnly,
                        isCursorGrabbing = isCursorGrabbing,
                        hideLayerWhen = hideLayerWhen,
                        isDark = isDark,
                        content = content
                    )
                }
            }
        }
    }
}

@Composable
private fun BaseControlBoxLayout(
    scope: BoxWithConstraintsScope,
    modifier: Modifier = Modifier,
    layout: ObservableControlLayout,
    handler: EventHandler,
    checkOccupiedPointers: (PointerId) -> Boolean,
    opacity: Float,
    markPointerAsMoveOnly: (PointerId) -> Unit,
    isCursorGrabbing: Boolean,
    hideLayerWhen: HideLayerWhen,
    isDark: Boolean,
    content: @Composable BoxScope.() -> Unit
) {
    val layers by layout.layers.collectAsState()
    // Both the renderer and the widgets' touch and release handlers receive this reversed copy,
    // and it is rebuilt only when the layers list itself changes.
    val reversedLayers = remember(layers) { layers.reversed() }
    val styles by layout.styles.collectAsState()
    val density = LocalDensity.current
    // Screen size in whole pixels, used both to place widgets and to hit-test them; it is
    // recomputed only when the box constraints change.
    val screenSize = remember(scope.maxWidth, scope.maxHeight) {
        with(density) {
            IntSize(
                scope.maxWidth.roundToPx(),
                scope.maxHeight.roundToPx()
            )
        }
    }
    // Maps each pointer to the widgets that took it on press. onTouchEvent fills it through a
    // callback, and the entry is removed when the pointer lifts so those widgets get their release
    // call.
    val allActiveWidgets = remember { mutableStateMapOf<PointerId, List<ObservableWidget>>() }
    // These wrappers let the long-running pointer loop read the latest values on every event
    // without restarting it.
    val currentCheckOccupiedPointers by rememberUpdatedState(checkOccupiedPointers)
    val currentHideLayerWhen by rememberUpdatedState(hideLayerWhen)
    val currentIsCursorGrabbing by rememberUpdatedState(isCursorGrabbing)

    Box(
        modifier = modifier
            .pointerInput(reversedLayers, hideLayerWhen, screenSize) {
                awaitPointerEventScope {
                    while (true) {
                        // The Initial pass runs before the child widgets see the event, so a
                        // change consumed here is already marked consumed when it reaches them.
                        val event = awaitPointerEvent(PointerEventPass.Initial)

                        event.changes.forEach { change ->
                            val (posX, posY) = change.position
                            val pointerId = change.id
                            val isPressed = change.pressed

                            // Only finger touches are routed; mouse, stylus and other pointer
                            // types are left alone.
                            if (change.type != PointerType.Touch) {
                                return@forEach
                            }

                            // Pointers claimed elsewhere, as reported by the caller, are skipped
                            // entirely.
                            if (currentCheckOccupiedPointers(pointerId)) {
                                return@forEach
                            }

                            // Layers are scanned in their original order, and each layer's buttons
                            // are reversed. This checks the widget drawn on top first, because the
                            // renderer draws later layers of the reversed list, and later buttons,
                            // above earlier ones.
                            val visibleNormalWidgets = layers
                                .filter { currentLayer ->
                                    currentLayer.checkLayerVisibility(
                                        currentHideLayerWhen,
                                        currentIsCursorGrabbing,
                                        currentLayer.visibilityType
                                    )
                                }
                                .flatMap { it.normalButtons.value.reversed() }

                            // Hit test with inclusive bounds. A widget at x 100 with width 50
                            // accepts x from 100 through 150. Widgets that cannot be touched or
                            // are hidden by their own visibility type never match.
                            val currentlyOverWidgets = visibleNormalWidgets.filter { widget ->
                                if (widget.canTouch() &&
                                    checkVisibility(currentIsCursorGrabbing, widget.onCheckVisibilityType())
                                ) {
                                    val widgetSize = widget.getSize()
                                    val basePos =
                                        widget.getWidgetPosition(widgetSize, screenSize)
                                    val (wStart, hStart) = basePos
                                    val (wLen, hLen) = widgetSize

                                    posX in wStart..(wStart + wLen) &&
                                            posY in hStart..(hStart + hLen)
                                } else false
                            }.run {
                                // A widget with deep touch detection cuts off everything beneath
                                // it. For hits [A, B(deep), C], only A and B are kept, and of
                                // those only the ones that cannot process. With no deep widget the
                                // full hit list is kept unchanged.
                                val deepWidgetIndex =
                                    indexOfFirst { it.supportsDeepTouchDetection() }
                                if (deepWidgetIndex != -1) {
                                    take(deepWidgetIndex + 1).filter {
                                        !it.canProcess()
                                    }
                                } else this
                            }

                            // This snapshot is taken before any onTouchEvent call on this event,
                            // so the bounds check below uses the widgets that held the pointer
                            // until now.
                            val existingWidgets = allActiveWidgets[pointerId] ?: emptyList()

                            if (isPressed) {
                                if (currentlyOverWidgets.isNotEmpty()) {
                                    // Despite its name, consumed turns false once a widget reports
                                    // success. The loop then stops, so the first accepting widget
                                    // in top-down order wins and the ones below it are not offered
                                    // the touch.
                                    var consumed = true
                                    for (widget in currentlyOverWidgets) {
                                        // Skip this pointer entirely when a widget can process it
                                        if (widget.canProcess()) {
                                            // This ends handling of this change entirely,
                                            // including the out-of-bounds check below, leaving it
                                            // to the widget's own processing.
                                            return@forEach
                                        }
                                        // The widget receives the existing holders and a setter
                                        // that replaces this pointer's entry in the active map, so
                                        // it decides which widgets keep the pointer.
                                        widget.onTouchEvent(
                                            handler,
                                            reversedLayers,
                                            change,
                                            existingWidgets,
                                            { list -> allActiveWidgets[pointerId] = list },
                                            { onTouchResult ->
                                                if (onTouchResult) {
                                                    // An accepted touch is consumed so the children,
                                                    // which run later in the Initial pass, see it as
                                                    // already handled.
                                                    change.consume()
                                                    consumed = false
                                                } else {
                                                    // A rejected touch marks the pointer as move-only
                                                    // through the caller's callback, and the loop goes
                                                    // on to the next widget under it.
                                                    markPointerAsMoveOnly(pointerId)
                                                }
                                            }
                                        )

                                        if (!consumed) {
                                            break
                                        }
                                    }
                                }

                                // While the pointer is down, widgets that release on leaving their
                                // bounds are rechecked on every event. They get
                                // onPointerBackInBounds while inside and onReleaseEvent as soon as
                                // the pointer is outside.
                                existingWidgets.forEach { widget ->
                                    if (widget.isReleaseOnOutOfBounds()) {
                                        val bounds = widget.getWidgetPosition(
                                            widget.getSize(),
                                            screenSize
                                        ).run {
                                            val (wStart, hStart) = this
                                            val (wLen, hLen) = widget.getSize()
                                            posX in wStart..(wStart + wLen) &&
                                                    posY in hStart..(hStart + hLen)
                                        }

                                        if (bounds) {
                                            widget.onPointerBackInBounds(handler, reversedLayers)
                                        } else {
                                            // Consider pointer as released if it moved
                                            // out-of-bounds for certain buttons
                                            widget.onReleaseEvent(handler, reversedLayers, change)
                                        }
                                    }
                                }
                            } else {
                                // On lift, the pointer's entry is removed and each widget that
                                // held it is released. A pointer that never registered widgets
                                // removes nothing and triggers no calls.
                                val releasedButtons =
                                    allActiveWidgets.remove(pointerId)
                                releasedButtons?.forEach { widget ->
                                    widget.onReleaseEvent(handler, reversedLayers, change)
                                }
                            }
                        }
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Caller content is emitted first, so the controls draw on top of it.
        content()
        ControlsRendererLayer(
            isDark = isDark,
            opacity = opacity,
            layers = reversedLayers,
            styles = styles,
            screenSize = screenSize,
            isCursorGrabbing = currentIsCursorGrabbing,
            hideLayerWhen = currentHideLayerWhen
        )
    }
}

/**
 * Draws the buttons of every layer and places them at their computed positions. It also records
 * each measured size back into its widget, which the touch routing relies on.
 */
@Composable
private fun ControlsRendererLayer(
    isDark: Boolean,
    opacity: Float,
    layers: List<ObservableControlLayer>,
    styles: List<ObservableButtonStyle>,
    screenSize: IntSize,
    isCursorGrabbing: Boolean,
    hideLayerWhen: HideLayerWhen
) {
    // Children are emitted layer by layer, text boxes first and then normal buttons. The measure
    // policy below walks the layers in exactly this order to pair each placeable with its widget.
    Layout(
        content = {
            layers.forEach { layer ->
                val visibleLayer = layer.checkLayerVisibility(
                    hideLayerWhen,
                    isCursorGrabbing,
                    layer.visibilityType
                )
                val normalButtons by layer.normalButtons.collectAsState()
                val textBoxes by layer.textBoxes.collectAsState()

                textBoxes.forEach { textBox ->
                    TextButton(
                        isEditMode = false,
                        data = textBox,
                        styles = styles,
                        screenSize = screenSize,
                        isDark = isDark,
                        isVisible = visibleLayer &&
                                checkVisibility(isCursorGrabbing, textBox.visibilityType),
                        checkOccupiedPointers = { emptyList() },
                        snapThresholdValue = 4.dp,
                        pressedByPhysicalKey = false
                    )
                }
                normalButtons.forEach { button ->
                    TextButton(
                        isEditMode = false,
                        data = button,
                        styles = styles,
                        screenSize = screenSize,
                        isDark = isDark,
                        isVisible = visibleLayer &&
                                checkVisibility(isCursorGrabbing, button.visibilityType),
                        checkOccupiedPointers = { emptyList() },
                        snapThresholdValue = 4.dp,
                        pressedByPhysicalKey = button.isPressed
                    )
                }
            }
        },
        modifier = Modifier.alpha(opacity),
        measurePolicy = remember(screenSize, layers) {
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    // Each child is measured with the full incoming constraints, so it picks its
                    // own size within the screen.
                    val placeables = measurables.map { it.measure(constraints) }

                    // The index walks the placeables in the same order the children were emitted.
                    // The size check keeps it from running past the end if a layer's lists hold
                    // more entries than were composed.
                    var index = 0
                    layers.forEach { layer ->
                        layer.textBoxes.value.forEach { textBox ->
                            if (index < placeables.size) {
                                val placeable = placeables[index]
                                // Storing the measured size here is what the touch loop later
                                // reads through getSize for hit-testing.
                                textBox.setSize(
                                    IntSize(
                                        placeable.width,
                                        placeable.height
                                    )
                                )
                                index++
                            }
                        }

                        layer.normalButtons.value.forEach { normalButton ->
                            if (index < placeables.size) {
                                val placeable = placeables[index]
                                normalButton.setSize(
                                    IntSize(
                                        placeable.width,
                                        placeable.height
                                    )
                                )
                                index++
                            }
                        }
                    }

                    // The overlay takes the maximum allowed size, and positions are truncated to
                    // whole pixels, so an x of 12.7 becomes 12.
                    return layout(constraints.maxWidth, constraints.maxHeight) {
                        // The second walk repeats the same ordering so that each placeable is
                        // placed by the position of the widget it was measured for.
                        var index = 0
                        layers.forEach { layer ->
                            layer.textBoxes.value.forEach { textBox ->
                                if (index < placeables.size) {
                                    val placeable = placeables[index]

                                    val position = textBox.getWidgetPosition(
                                        size = IntSize(
                                            placeable.width,
                                            placeable.height
                                        ),
                                        screenSize = screenSize
                                    )

                                    placeable.place(
                                        position.x.toInt(),
                                        position.y.toInt()
                                    )
                                    index++
                                }
                            }

                            layer.normalButtons.value.forEach { normalButton ->
                                if (index < placeables.size) {
                                    val placeable = placeables[index]

                                    val position = normalButton.getWidgetPosition(
                                        size = IntSize(
                                            placeable.width,
                                            placeable.height
                                        ),
                                        screenSize = screenSize
                                    )

                                    placeable.place(
                                        position.x.toInt(),
                                        position.y.toInt()
                                    )
                                    index++
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * A layer is shown only if it is not hidden and its visibility type matches the cursor state. For
 * the two hide modes, its own matching flag must also be off; for example, under WhenMouse a layer
 * with hideWhenMouse set is hidden.
 */
private fun ObservableControlLayer.checkLayerVisibility(
    hideLayerWhen: HideLayerWhen,
    isCursorGrabbing: Boolean,
    visibilityType: VisibilityType
): Boolean {
    val layerVisible = !hide &&
            checkVisibility(isCursorGrabbing, visibilityType)
    return layerVisible &&
            (hideLayerWhen == HideLayerWhen.None ||
            (hideLayerWhen == HideLayerWhen.WhenMouse && !hideWhenMouse) ||
            (hideLayerWhen == HideLayerWhen.WhenGamepad && !hideWhenGamepad))
}

/**
 * IN_GAME widgets appear only while the cursor is grabbed and IN_MENU widgets only while it is
 * free; ALWAYS ignores the cursor state.
 */
private fun checkVisibility(isCursorGrabbing: Boolean, visibilityType: VisibilityType): Boolean {
    return when (visibilityType) {
        VisibilityType.ALWAYS -> true
        VisibilityType.IN_GAME -> isCursorGrabbing
        VisibilityType.IN_MENU -> !isCursorGrabbing
    }
}
