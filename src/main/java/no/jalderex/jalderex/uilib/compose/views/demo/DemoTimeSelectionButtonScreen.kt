/*
 * Shows a demo screen of time-selection buttons in several rows. Every row reads and writes one
 * shared selected-button state, so a press in any row moves the selection in all of them. Each
 * press also sets a flag that a LaunchedEffect watches; the effect shows a snackbar and then
 * clears the flag. Most rows are laid out by ResponsiveTimeSelectionRow, which measures each
 * button's natural size in a SubcomposeLayout and widens the buttons in proportion to fill the
 * row.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.tooling.preview.Preview
import no.jalderex.jalderex.uilib.compose.components.TimeSelectionButton
import no.jalderex.jalderex.uilib.compose.components.TimeSelectionButtonState
import no.jalderex.jalderex.uilib.compose.components.TimeSelectionButtonVariant
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography

/**
 * Builds the screen; the snackbar host state, the press flag and the selected button are
 * remembered, so they survive recomposition.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun DemoTimeSelectionButtonScreen() {
    val snackBarState = remember {
        SnackbarHostState()
    }
    // Set to true by every button click and reset by the LaunchedEffect below once the snackbar is
    // gone.
    val selectionButtonPressedForSnackbar = remember {
        mutableStateOf(false)
    }
    // Rebuilt on each composition; only its first entry is captured, once, as the initial
    // selection on the next line.
    val timeSelectionButtonVariants = timeSelectionButtons()
    val defaultSelectedButton = remember { mutableStateOf(timeSelectionButtonVariants.first()) }
    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = snackBarState)
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(localColors.backgroundPrimary)
                .padding(horizontal = localDimensions.large),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item { Headline1(text = "Time selection") }
            item { Headline4(text = "Default") }
            item {
                // The row passes the clicked state back, which becomes the shared selection for
                // every row on the screen.
                ResponsiveTimeSelectionRow(
                    buttons = timeSelectionButtonVariants,
                    selectedButton = defaultSelectedButton.value,
                    highlight = false,
                    onButtonClick = {
                        defaultSelectedButton.value = it
                        selectionButtonPressedForSnackbar.value = true
                    }
                )
            }
            item { Headline4(text = "Space between") }
            item {
                // Unlike ResponsiveTimeSelectionRow, these buttons keep their own widths and are
                // spread by SpaceBetween, with horizontalPadding as leading spacing and
                // verticalPadding as trailing spacing.
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    items(timeSelectionButtonVariants) { buttonData ->
                        TimeSelectionButton(
                            variant = buttonData.variant,
                            leadingSpacing = buttonData.horizontalPadding,
                            trailingSpacing = buttonData.verticalPadding,
                            selected = buttonData == defaultSelectedButton.value,
                            disabled = false,
                            onClick = {
                                defaultSelectedButton.value = buttonData
                                selectionButtonPressedForSnackbar.value = true
                            }
                        )
                    }
                }
            }
            item { Headline1(text = "States") }
            item { Headline4(text = "Selected") }
            item {
                ResponsiveTimeSelectionRow(
                    buttons = timeSelectionButtonVariants,
                    selectedButton = defaultSelectedButton.value,
                    highlight = false,
                    onButtonClick = {
                        defaultSelectedButton.value = it
                        selectionButtonPressedForSnackbar.value = true
                    }
                )
            }
            item { Headline4(text = "Highlighted") }
            item {
                // Here highlight is true, which the row forwards as the buttons' disabled flag.
                ResponsiveTimeSelectionRow(
                    buttons = timeSelectionButtonVariants,
                    selectedButton = defaultSelectedButton.value,
                    highlight = true,
                    onButtonClick = {
                        defaultSelectedButton.value = it
                        selectionButtonPressedForSnackbar.value = true
                    }
                )
            }
            item { Spacer(modifier = Modifier.height(localDimensions.xlarge)) }
        }
    }
    // Keyed on the flag, so the effect restarts only when the flag changes. showSnackbar suspends
    // until the snackbar is dismissed. Presses during that time set an already-true flag, so they
    // queue no second snackbar. Resetting the flag restarts the effect, which then does nothing.
    LaunchedEffect(key1 = selectionButtonPressedForSnackbar.value) {
        if (selectionButtonPressedForSnackbar.value) {
            snackBarState.showSnackbar("Button pressed")
            selectionButtonPressedForSnackbar.value = false
        }
    }
}

/**
 * Three previews at normal font scale on different device sizes with the "nb" locale, plus one at
 * double font scale, to check that the row still fits.
 */
@Composable
@Preview(
    group = "fontScale1",
    device = "id:Nexus S",
    showBackground = true,
    backgroundColor = 0xFF121B20,
    locale = "nb"
)
@Preview(
    group = "fontScale1",
    device = "id:pixel_9a",
    showBackground = true,
    backgroundColor = 0xFF121B20,
    locale = "nb"
)
@Preview(
    group = "fontScale1",
    device = "id:pixel_8_pro",
    showBackground = true,
    backgroundColor = 0xFF121B20,
    locale = "nb"
)
@Preview(group = "fontScale2", fontScale = 2f, showBackground = true, backgroundColor = 0xFF121B20)
fun DemoTimeSelectionButtonScreenPreview() {
    DemoTimeSelectionButtonScreen()
}

/**
 * Section title with extra space above it only.
 */
@Composable
private fun Headline1(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = localDimensions.xlarge),
        style = localTypography.headline1.copy(color = localColors.labelPrimary)
    )
}

/**
 * Subsection title with equal space above and below.
 */
@Composable
private fun Headline4(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(vertical = localDimensions.xlarge),
        style = localTypography.headline4.copy(color = localColors.labelPrimary)
    )
}

/**
 * Lays the buttons out in one row across the full width, with `spacing` between them. Each button
 * first gets its natural width; any space left over is shared out in proportion to those widths.
 * The row is as tall as the tallest button.
 */
@Composable
internal fun ResponsiveTimeSelectionRow(
    buttons: List<TimeSelectionButtonState>,
    selectedButton: TimeSelectionButtonState,
    highlight: Boolean = false,
    onButtonClick: (TimeSelectionButtonState) -> Unit
) {
    val spacing = localDimensions.large
    val verticalPadding = localDimensions.xxsmall

    SubcomposeLayout(
        modifier = Modifier.fillMaxWidth().wrapContentHeight()
    ) { constraints ->
        val spacingPx = spacing.roundToPx()
        val n = buttons.size
        // With an empty list this becomes -spacingPx. Nothing is measured or placed in that case,
        // so the row ends up zero pixels tall.
        val totalSpacing = spacingPx * (n - 1)
        val availableWidth = constraints.maxWidth - totalSpacing

        // Measure natural widths and heights
        val naturalWidths = buttons.map { button ->
            val id = "min_w_${button.variant}"
            // Slot ids are keyed by variant, so two buttons with the same variant would share a
            // slot. [0] takes the first measurable the button emits.
            val measurable = subcompose(id) {
                TimeSelectionButton(
                    variant = button.variant,
                    leadingSpacing = verticalPadding,
                    trailingSpacing = button.verticalPadding,
                    onClick = {}
                )
            }[0]
            // With minWidth 0, the button takes its natural width, up to the row's full width.
            measurable.measure(constraints.copy(minWidth = 0, maxWidth = constraints.maxWidth)).width
        }

        val naturalHeights = buttons.map { button ->
            val id = "min_h_${button.variant}"
            // Heights come from a separate set of slots with their own ids, because the width pass
            // already used the "min_w_" slots.
            val measurable = subcompose(id) {
                TimeSelectionButton(
                    variant = button.variant,
                    leadingSpacing = verticalPadding,
                    trailingSpacing = button.verticalPadding,
                    onClick = {}
                )
            }[0]
            measurable.measure(constraints.copy(minWidth = 0, maxWidth = constraints.maxWidth)).height
        }

        // Distribute available width proportionally
        val naturalTotal = naturalWidths.sum()
        // Example: natural widths 100, 60 and 40 (total 200), maxWidth 400 and 16px spacing give
        // available = 400 - 32 = 368 and extra = 168.
        val extra = (availableWidth - naturalTotal).coerceAtLeast(0)
        // Continuing the example, the widths become 100+84=184, 60+50=110 and 40+33=73. Integer
        // division drops the fractions, so the row fills 367 of 368px. If the buttons need more
        // than the available width, extra is 0 and the natural widths are kept, so the last
        // buttons can extend past the right edge.
        val allocatedWidths = if (extra != 0) {
            naturalWidths.map { w -> w + (extra * w / naturalTotal) }
        } else {
            naturalWidths
        }

        // The tallest natural height sets the row height, and each button is placed at y = 0, so
        // shorter buttons line up at the top.
        val maxHeight = naturalHeights.maxOrNull() ?: 0

        // The layout always reports the full maxWidth, whatever the buttons add up to.
        layout(constraints.maxWidth, maxHeight) {
            var xPosition = 0
            buttons.forEachIndexed { index, button ->
                val allocatedWidth = allocatedWidths[index]
                // Each final button is composed again with its allocated width as both a modifier
                // and an exact constraint. Only these slots get real selection and click handling;
                // the measuring slots use an empty onClick.
                val measurable = subcompose("button_$index") {
                    TimeSelectionButton(
                        modifier = Modifier.width(allocatedWidth.toDp()),
                        variant = button.variant,
                        leadingSpacing = verticalPadding,
                        trailingSpacing = button.verticalPadding,
                        selected = button == selectedButton,
                        disabled = highlight,
                        onClick = { onButtonClick(button) }
                    )
                }[0].measure(constraints.copy(minWidth = allocatedWidth, maxWidth = allocatedWidth))
                // placeRelative mirrors the x position in right-to-left layouts.
                measurable.placeRelative(x = xPosition, y = 0)
                xPosition += allocatedWidth
                // Spacing goes between buttons only, never after the last one, matching
                // totalSpacing.
                if (index < n - 1) {
                    xPosition += spacingPx
                }
            }
        }
    }
}

/**
 * Composable because it reads localDimensions. It returns the TimePicker, Now and Flymatch states,
 * all with the same paddings; only TimePicker is marked not disabled.
 */
@Composable
private fun timeSelectionButtons(): List<TimeSelectionButtonState> {
    return listOf(
        TimeSelectionButtonState(
            variant = TimeSelectionButtonVariant.TimePicker,
            horizontalPadding = localDimensions.large,
            verticalPadding = localDimensions.small,
            isDisabled = false,
            isSelected = false,
            isPressed = false
        ),
        TimeSelectionButtonState(
            variant = TimeSelectionButtonVariant.Now,
            horizontalPadding = localDimensions.large,
            verticalPadding = localDimensions.small,
            isDisabled = true,
            isSelected = false,
            isPressed = false
        ),
        TimeSelectionButtonState(
            variant = TimeSelectionButtonVariant.Flymatch,
            horizontalPadding = localDimensions.large,
            verticalPadding = localDimensions.small,
            isDisabled = true,
            isSelected = false,
            isPressed = false
        )
    )
}
