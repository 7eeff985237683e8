/*
 * Computes the switch thumb and track colors from the on and disabled flags, and a disabled switch
 * drops both to alpha 0.3.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import no.jalderex.jalderex.uilib.compose.theme.White50

internal data class DefaultSwitchState(
    val checkedTrackColor: Color,
    val uncheckedTrackColor: Color,
    val isDisabled: Boolean,
    val switchOn: Boolean,
) {
    @Composable
    fun thumbColor(): Color =
        White50.copy(alpha = if (isDisabled) 0.3f else 1f)

    /**
     * For example, a switch that is off and disabled gets uncheckedTrackColor at alpha 0.3.
     */
    @Composable
    fun trackColor(): Color =
        (if (switchOn) checkedTrackColor else uncheckedTrackColor)
            .copy(alpha = if (isDisabled) 0.3f else 1f)
}
