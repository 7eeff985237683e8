/*
 * Draws a compact, time-selection button whose colors, border, padding and inner layout all come
 * from one TimeSelectionButtonState. That state is rebuilt on each recomposition from the variant,
 * spacings, the selected and disabled flags and the live pressed state. The previews render every
 * variant unselected, selected and disabled. The file-level opt-in is needed because
 * LocalMinimumInteractiveComponentEnforcement is an experimental Material API.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun TimeSelectionButton(
    modifier: Modifier = Modifier,
    variant: TimeSelectionButtonVariant,
    leadingSpacing: Dp = LocalDimensions.large,
    trailingSpacing: Dp = LocalDimensions.small,
    selected: Boolean = false,
    disabled: Boolean = false,
    onClick: () -> Unit,
) {
    // Button is never passed enabled, so Material's own disabled styling never applies; the
    // disabled look comes only from the state, and this flag only guards the click callback.
    val enabled = !disabled
    // A disabled button never reports presses, so it gets a source that emits nothing.
    val interactionSource =
        if (!disabled) {
            // Being inside the if branch, this remembered source is dropped whenever disabled
            // becomes true, and a fresh one is created when it turns false again.
            remember { MutableInteractionSource() }
        } else {
            DisabledInteractionSource
        }
    // This value recomposes the button while a press is held, so the state can switch to its
    // pressed styling.
    val isPressed by interactionSource.collectIsPressedAsState()
    // leadingSpacing and trailingSpacing are passed by position, so they must stay in the
    // constructor's second and third parameter slots.
    val state =
        TimeSelectionButtonState(
            variant = variant,
            leadingSpacing,
            trailingSpacing,
            isSelected = selected,
            isDisabled = disabled,
            isPressed = isPressed,
        )
    // Without this override, Material pads the button out to its minimum touch-target size; with
    // it, the size is set only by content and contentPadding.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        // Setting elevation to null removes the shadow. Clicks reach onClick only when the button
        // is enabled, which keeps a disabled button inert.
        Button(
            onClick = { if (enabled) onClick() },
            modifier = modifier,
            interactionSource = interactionSource,
            elevation = null,
            shape = LocalShapes.small,
            colors =
                ButtonDefaults.buttonColors(
                    backgroundColor = state.backgroundColor(),
                    contentColor = state.contentColor(),
                ),
            border = state.borderStroke(),
            contentPadding = state.contentPadding(),
        ) {
            // The content comes from the same state as the colors, so text and spacing stay
            // consistent with the styling.
            state.ButtonLayout()
        }
    }
}

/**
 * Each variant gets two previews on a dark background: normal font scale with the nb locale, and
 * double font scale to check that the layout grows.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20, group = "fontScale1", locale = "nb")
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2.0f, group = "fontScale2")
@Composable
fun TimeSelectionButtonFlymatchPreview() {
    ButtonPreview(variant = TimeSelectionButtonVariant.Flymatch)
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20, group = "fontScale1", locale = "nb")
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2.0f, group = "fontScale2")
@Composable
fun TimeSelectionButtonNowPreview() {
    ButtonPreview(variant = TimeSelectionButtonVariant.Now)
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20, group = "fontScale1", locale = "nb")
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2.0f, group = "fontScale2")
@Composable
fun TimeSelectionButtonTimePickerPreview() {
    ButtonPreview(variant = TimeSelectionButtonVariant.TimePicker)
}

/**
 * Stacks the unselected, selected and disabled forms of one variant, using the default spacings
 * and no-op clicks.
 */
@Composable
fun ButtonPreview(variant: TimeSelectionButtonVariant) {
    Column(
        modifier =
            Modifier
                .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TimeSelectionButton(
            variant = variant,
            selected = false,
            onClick = {},
        )
        Spacer(Modifier.height(LocalDimensions.large))
        TimeSelectionButton(
            variant = variant,
            selected = true,
            onClick = {},
        )
        Spacer(Modifier.height(LocalDimensions.large))
        TimeSelectionButton(
            variant = variant,
            disabled = true,
            onClick = {},
        )
    }
}
