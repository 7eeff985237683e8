/*
 * Holds the look of one time selection button and turns it into the button's content, background,
 * border, content colour and padding. ButtonLayout picks an icon and a label for the variant and
 * lays them out in a row, tinting the icon with contentColor. The three colour functions follow
 * one rule: disabled dims the colour to 30% alpha, and selected picks which base colour is used.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

internal data class TimeSelectionButtonState(
    val variant: TimeSelectionButtonVariant,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val isSelected: Boolean,
    val isDisabled: Boolean,
    val isPressed: Boolean,
) {

    @Composable
    fun ButtonLayout() {
        // Each variant maps to exactly one icon and one label; these when expressions have no else
        // branch, so a new variant will not compile until it is mapped here.
        val icon = when (variant) {
            TimeSelectionButtonVariant.TimePicker -> R.drawable.fai_calendar_days
            TimeSelectionButtonVariant.Flymatch -> R.drawable.fai_plane_outline
            TimeSelectionButtonVariant.Now -> R.drawable.fai_clock
        }
        val label = when (variant) {
            TimeSelectionButtonVariant.TimePicker -> R.string.time_selection_change_time
            TimeSelectionButtonVariant.Flymatch -> R.string.time_selection_flymatch
            TimeSelectionButtonVariant.Now -> R.string.time_selection_now
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(LocalDimensions.small),
        ) {
            // The icon size is multiplied by the system font scale so the icon grows with the
            // text, e.g. fontScale 1.5 gives 1.5 × LocalDimensions.large; contentDescription is
            // null because the label next to it carries the meaning.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(LocalDimensions.large * LocalConfiguration.current.fontScale),
                tint = contentColor(),
            )
            // One line with an ellipsis keeps the button one row high when a long translation or a
            // large font would otherwise wrap.
            Text(
                text = stringResource(id = label),
                style = localTypography.body3,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

    @Composable
    fun backgroundColor(): Color {
        // A disabled button keeps its base colour but at 0.3 alpha, so a disabled selected button
        // still differs from a disabled unselected one.
        val alpha = if (isDisabled) {
            0.3f
        } else {
            1f
        }
        return if (isSelected) {
            localColors.backgroundSecondary.copy(alpha = alpha)
        } else {
            localColors.backgroundElevated.copy(alpha = alpha)
        }
    }

    @Composable
    fun borderStroke(): BorderStroke? {
        val alpha = if (isDisabled) {
            0.3f
        } else {
            1f
        }
        // The alpha is applied after the colour is chosen, so both the accent and the primary
        // border dim alike when disabled.
        val borderColor = if (isSelected) {
            localColors.borderAccent
        } else {
            localColors.borderPrimary
        }.copy(alpha = alpha)
        // Returns a 1.dp stroke in every state; only its colour changes.
        return BorderStroke(width = 1.dp, borderColor)
    }

    @Composable
    fun contentColor(): Color {
        val alpha = if (isDisabled) {
            0.3f
        } else {
            1f
        }
        // Content colour ignores isSelected; only the disabled state changes it.
        return localColors.labelPrimary.copy(alpha = alpha)
    }

    // Padding comes straight from the state's fields, so each instance sets its own size.
    @Composable
    fun contentPadding(): PaddingValues = PaddingValues(
        horizontal = horizontalPadding,
        vertical = verticalPadding,
    )
}
