package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import no.jalderex.jalderex.uilib.compose.dpToPx
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

@Preview
@Composable
fun StripedBackgroundPreview() {
    AppTheme {
        Column(modifier = Modifier.stripedBackground()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    localDimensions.large,
                    alignment = Alignment.CenterHorizontally
                )
            ) {
                Text("Demo")
            }
        }
    }
}

/**
 * This is a background created from two colours that will be repeated to create a striped background
 * @param enabled when false the modifier is returned unchanged
 * @param height defines the height of the striped boxes (The widget will automatically add enough boxes to fill the whole visible area)
 */
@Composable
fun Modifier.stripedBackground(
    enabled: Boolean = true,
    height: Dp = localDimensions.large
): Modifier = composed {
    if (enabled) {
        val stripeColor = Color(0x11FFFFFF)
        // Each tile is height tall and repeats down the whole area. Its top 4% fades from black to
        // white, and the rest is faint translucent white. For example, a 20dp height at density 2
        // gives a 40px tile with a 1.6px edge line.
        val colorStrip = Brush.verticalGradient(
            0.00f to Color.Black,
            .02f to Color.White,
            .04f to stripeColor,
            1.00f to stripeColor,
            endY = LocalDensity.current.run {
                // endY is in pixels, so the Dp height is converted with the current density.
                height.dpToPx()
            },
            tileMode = TileMode.Repeated
        )
        background(brush = colorStrip)
    } else {
        // When disabled, the receiver is returned unchanged, so no background is added.
        this
    }
}
