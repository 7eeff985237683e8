/*
 * Draws a dashed outline around the whole area of a Canvas, sized only by the caller's modifier.
 * DashedDivider passes its colour, thickness and dash settings to a private DrawScope extension,
 * which converts the Dp values to pixels while drawing.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun DashedDivider(
    thickness: Dp,
    modifier: Modifier,
    color: Color = LocalColors.borderPrimary,
    dashPhase: Dp = 3.dp,
    dashes: Array<Dp> = arrayOf(3.dp, 3.dp),
) {
    // The Canvas has no size of its own, so a modifier without a size gives nothing to draw.
    Canvas(
        modifier = modifier,
        onDraw = {
            drawDashedRect(color, thickness, dashes, dashPhase)
        },
    )
}

// Only the first two entries of dashes are used: on length and off length.
private fun DrawScope.drawDashedRect(
    color: Color,
    thickness: Dp,
    dashes: Array<Dp>,
    dashPhase: Dp,
) {
    // With no size given, the rectangle spans the whole canvas, and the stroke is centred on its
    // edges. With the defaults, 3dp on and 3dp off repeat every 6dp, and the 3dp phase starts the
    // pattern at its gap.
    drawRect(
        color = color,
        style =
            Stroke(
                width = thickness.toPx(),
                pathEffect =
                    PathEffect.dashPathEffect(
                        floatArrayOf(dashes[0].toPx(), dashes[1].toPx()),
                        dashPhase.toPx(),
                    ),
            ),
    )
}
