/*
 * Compose helpers for modifiers and units. They cover accessibility labels that replace a
 * subtree's semantics with one description, density-based Dp and pixel conversion, a click without
 * ripple, and a click that reports whether the press lasted longer than a given duration. The
 * timed click collects press events from the interaction source in a coroutine and passes its
 * result to the latest callback. Its own clickable has an empty onClick.
 */
package no.jalderex.jalderex.uilib.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Merges descendants into one node, then clears their semantics, so accessibility services read
 * only the given description.
 */
fun Modifier.customSemantics(description: String) = this.then(
    Modifier.semantics(mergeDescendants = true) {}.clearAndSetSemantics {
        contentDescription = description
    }
)

/**
 * For example, value "3" with descriptionValue "Items" gives the label "Items 3". When the chosen
 * description is empty, the modifier is left unchanged.
 */
fun Modifier.customSemantics(value: String, descriptionEmpty: String, descriptionValue: String): Modifier =
    this.then(
        if (value.isEmpty() && descriptionEmpty.isNotEmpty()) {
            Modifier.customSemantics(descriptionEmpty)
        } else if (value.isNotEmpty() && descriptionValue.isNotEmpty()) {
            Modifier.customSemantics("$descriptionValue $value")
        } else {
            Modifier
        }
    )

/**
 * Reads LocalDensity, so both conversions can only be called during composition.
 */
@Composable
fun Dp.dpToPx(): Float = with(LocalDensity.current) { this@dpToPx.toPx() }

@Composable
fun Int.pxToDp(): Dp = with(LocalDensity.current) { this@pxToDp.toDp() }

/**
 * remember keeps one interaction source per call site across recompositions, and the null
 * indication draws no ripple.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { onClick() }
    )
}

/**
 * Calls onClick(true) when release comes more than duration milliseconds after press, and
 * onClick(false) for shorter presses or cancellations.
 */
@Composable
fun Modifier.timedClick(
    duration: Long,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    indication: Indication? = null,
    onClick: (Boolean) -> Unit
): Modifier = composed {
    // We need to keep track of the time the press got called on, hence the initial value is
    // arbitrarily set to -1
    var pressedAt = -1L
    // Lets the running collector call the newest onClick without restarting the effect.
    val currentOnClick = rememberUpdatedState(onClick)

    // For example, a press at 1000 ms and a release at 1600 ms with duration 500 gives
    // onClick(true).
    LaunchedEffect(duration, source) {
        source.interactions.onEach { interaction ->
            when (interaction) {
                is PressInteraction.Press -> pressedAt = System.currentTimeMillis()
                is PressInteraction.Release -> currentOnClick.value(System.currentTimeMillis() - pressedAt > duration)
                is PressInteraction.Cancel -> currentOnClick.value(false)
            }
        }.launchIn(this)
    }

    // clickable is needed so presses are emitted on source, but results are delivered only through
    // the collector above.
    Modifier.clickable(
        interactionSource = source,
        indication = indication,
        onClick = {}
    )
}
