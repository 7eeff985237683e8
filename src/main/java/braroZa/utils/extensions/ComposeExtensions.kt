package braroZa.utils.extensions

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
 * Converts a Dp value to pixels using the current density
 */
@Composable
fun dpToPx(f: Dp) = with(LocalDensity.current) { f.toPx() }

/**
 * Converts a pixel value to Dp using the current density
 */
@Composable
fun Int.pxToDp() = with(LocalDensity.current) { toDp() }

/**
 * Compose-Modifier.
 * A "timedClick" is basically a click-Modifier.
 * The Press-Interaction starts a stopwatch and the Release-Interaction inquires the elapsed time.
 * On release the onClick-callback is called with true if duration > minDuration, otherwise with false.
 * A cancelled press calls the onClick-callback with false.
 * @param minDuration: minimum value for press-duration in milliseconds
 * @param interactionSource: passed to clickable()
 * @param indication: passed to clickable()
 * @param onClick: receives whether the press lasted longer than minDuration
 */
@Composable
fun Modifier.timedClick(
    minDuration: Long,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    indication: Indication? = null,
    onClick: (Boolean) -> Unit,
) = composed {

    // A Release is measured against the most recent Press time.
    var startTime: Long = -1
    val currentOnClick = rememberUpdatedState(onClick)

    // Collection restarts when minDuration or interactionSource changes and is cancelled when the
    // effect leaves composition.
    LaunchedEffect(minDuration, interactionSource) {
        interactionSource.interactions.onEach { interaction ->
            if (interaction is PressInteraction.Press) {
                // record initial click time
                startTime = System.currentTimeMillis()
            } else if (interaction is PressInteraction.Release) {
                // Strictly greater, so a press of exactly minDuration reports false. With
                // minDuration 500, a 600 ms hold gives true.
                if (System.currentTimeMillis() - startTime > minDuration) {
                    currentOnClick.value(true)
                } else {
                    currentOnClick.value(false)
                }
            } else if (interaction is PressInteraction.Cancel) {
                currentOnClick.value(false)
            }
        }.launchIn(this)
    }

    // The click lambda is empty. clickable only feeds presses into interactionSource, and the
    // effect above turns them into onClick calls.
    Modifier.clickable(interactionSource, indication, onClick = { })
}

/**
 * Merges the content of this element and replaces its semantics with a single content description
 */
fun Modifier.customSemantics(description: String) =
    semantics(mergeDescendants = true) {}
        .clearAndSetSemantics {
            // Descendants are merged into one node, and their own descriptions are replaced, so
            // screen readers announce only this text.
            this.contentDescription = description
        }

/**
 * Sets descriptionEmpty as content description if value is empty, otherwise descriptionValue followed by value
 */
fun Modifier.customSemantics(value: String, descriptionEmpty: String, descriptionValue: String) : Modifier{
    // If the matching description is empty, the modifier is returned unchanged. Value "12" with
    // descriptionValue "Seats" gives "Seats 12".
    return then(if(value.isEmpty() && descriptionEmpty.isNotEmpty()){
        Modifier.customSemantics(descriptionEmpty)
    } else if(value.isNotEmpty() && descriptionValue.isNotEmpty()){
        val description = "$descriptionValue $value"
        Modifier.customSemantics(description)
    } else Modifier)
}

fun Modifier.noRippleClickable(
    onClick: () -> Unit
) = composed {
    // Remembered so one source survives recomposition. A null indication means no press ripple is
    // drawn.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null
    ) {
        onClick.invoke()
    }
}
