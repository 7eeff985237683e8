/*
 * Describes the settings for a vertical divider: line thickness, colour, and an optional dash
 * phase and interval pattern. The companion presets take their colours from the theme's
 * composition locals, so they must be called during composition. The solid presets leave phase and
 * intervals null, and the dashed presets set both.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.theme.localColors

data class VerticalDividerConfig(
    val thickness: Dp = 1.dp,
    val color: Color = Color.White,
    val phase: Dp? = null,
    val intervals: Array<Dp>? = null
) {
    companion object {
        @Composable
        @ReadOnlyComposable
        fun solidWarning() =
            VerticalDividerConfig(
                thickness = 1.dp,
                color = localColors.borderWarning
            )

        /**
         * Sets an interval pattern of two 4dp entries, starting at phase 0.
         */
        @Composable
        @ReadOnlyComposable
        fun dashedElevated() =
            VerticalDividerConfig(
                thickness = 1.dp,
                color = localColors.borderElevated,
                phase = 0.dp,
                intervals = arrayOf(4.dp, 4.dp)
            )

        /**
         * Uses the same dash pattern as dashedElevated; only the critical border colour differs.
         */
        @Composable
        @ReadOnlyComposable
        fun dashedCritical() =
            VerticalDividerConfig(
                thickness = 1.dp,
                color = localColors.borderCritical,
                phase = 0.dp,
                intervals = arrayOf(4.dp, 4.dp)
            )

        @Composable
        @ReadOnlyComposable
        fun solidOpposite() =
            VerticalDividerConfig(
                thickness = 1.dp,
                color = localColors.backgroundOpposite
            )
    }
}
