/*
 * Draws a toggle as a rounded track holding a circular thumb that slides between the start and end
 * edges. A tap flips a Boolean remembered from score and reports the new value through onSwitch,
 * unless isDisabled is set. The thumb's position is an animated float from -1 to 1, turned into a
 * horizontal BiasAlignment. Colors come from a DefaultSwitchState rebuilt on each recomposition.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun DefaultSwitch(
    score: Boolean = false,
    isDisabled: Boolean = false,
    width: Dp = 51.dp,
    height: Dp = 31.dp,
    trackBackground: Color = LocalColors.labelAccent,
    thumbBackground: Color = LocalColors.backgroundSecondary,
    thumbOffset: Dp = 2.dp,
    trackRadius: Int = 50,
    thumbSize: Dp = 27.dp,
    contentDescription: String = "",
    onSwitch: (Boolean) -> Unit
) {

    // Passed to clickable with a null indication, so taps show no ripple.
    val interactionSource =
        remember { MutableInteractionSource() }

    // Keyed on score, so a new score from the caller replaces any local toggle; between such
    // changes, taps update this state locally.
    val checkedState = remember(score) { mutableStateOf(score) }

    // A target of -1f puts the thumb at the start edge and 1f at the end; turning on animates from
    // -1f to 1f.
    val align = animateAlignmentAsState(targetValue = if (checkedState.isChecked()) 1f else -1f)

    val state = DefaultSwitchState(
        checkedTrackColor = trackBackground,
        switchOn = checkedState.isChecked(),
        uncheckedTrackColor = thumbBackground,
        isDisabled = isDisabled,
    )

    // RoundedCornerShape(Int) takes a percent of the shorter side, so the default trackRadius of
    // 50 gives fully round ends.
    Box(modifier = Modifier
        .size(width, height)
        .background(state.trackColor(), RoundedCornerShape(trackRadius))
        .semantics(mergeDescendants = false) {
            this.contentDescription = contentDescription
        }
        .clickable(interactionSource, null) {
            // The Box stays clickable while disabled, so only this check stops the toggle and the
            // callback.
            if (!state.isDisabled) {
                checkedState.setChecked(!checkedState.isChecked())
                // Reads the value just written, so the callback gets the new state: going from
                // false to true reports true.
                onSwitch(checkedState.isChecked())
            }
        }, contentAlignment = Alignment.Center) {

        // The thumb sits thumbOffset in from each edge: with the defaults, 51dp minus 4dp leaves
        // 47dp, so the 27dp thumb travels 20dp.
        Box(
            modifier = Modifier
                .padding(start = thumbOffset, end = thumbOffset)
                .fillMaxSize(),
            contentAlignment = align.value
        ) {
            // Thumb
            Box(
                modifier = Modifier
                    .size(thumbSize)
                    .clip(CircleShape)
                    .background(state.thumbColor())
            )
        }
    }
}

infix fun MutableState<Boolean>.setChecked(isChecked: Boolean) {
    value = isChecked
}

fun MutableState<Boolean>.isChecked(): Boolean {
    return value
}

@Preview
@Composable
fun DefaultSwitchOnPreview() {
    DefaultSwitch(
        score = true,
        onSwitch = {}
    )
}

@Preview
@Composable
fun DefaultSwitchOffPreview() {
    DefaultSwitch(
        onSwitch = {}
    )
}

@Preview
@Composable
fun DefaultSwitchOnDisabledPreview() {
    DefaultSwitch(
        score = true,
        isDisabled = true,
        onSwitch = {}
    )
}

@Preview
@Composable
fun DefaultSwitchOffDisabledPreview() {
    DefaultSwitch(
        isDisabled = true,
        onSwitch = {}
    )
}

@Composable
private fun animateAlignmentAsState(targetValue: Float): State<BiasAlignment> {
    val state = animateFloatAsState(targetValue, label = "animateFloatAsState")
    // No remember key is needed because animateFloatAsState returns the same State object across
    // recompositions; derivedStateOf recomputes the alignment only when the float changes.
    return remember { derivedStateOf { state.toBiasAlignment() } }
}

private fun State<Float>.toBiasAlignment(): BiasAlignment {
    // A bias of -1 is the start edge, 1 is the end edge, and values in between place the thumb
    // mid-travel.
    return BiasAlignment(value, 0f)  // the Y-coordinate is constant
}
