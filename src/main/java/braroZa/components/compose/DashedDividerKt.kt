/*
 * Draws a dashed outline around the whole area given by the caller's modifier. DashedDivider wraps
 * a Canvas, and its draw callback passes the current DrawScope to drawDashedStroke. That helper
 * turns each Dp argument into pixels using the scope's density and strokes a rectangle with a dash
 * path effect.
 */
package braroZa.components.compose

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Only the first two entries of dashIntervals are read, as the dash length and the gap. An array
 * with fewer than two entries throws when drawn.
 */
@Composable
fun DashedDivider(
    strokeWidth: Dp,
    modifier: Modifier,
    color: Color = LocalColors.borderPrimary,
    dashOffset: Dp = 3.dp,
    dashIntervals: Array<Dp> = arrayOf(3.dp, 3.dp)
) {
    Canvas(
        modifier = modifier,
        onDraw = {
            drawDashedStroke(
                color = color,
                strokeWidth = strokeWidth,
                dashIntervals = dashIntervals,
                dashOffset = dashOffset,
                drawScope = this
            )
        }
    )
}

private fun drawDashedStroke(
    color: Color,
    strokeWidth: Dp,
    dashIntervals: Array<Dp>,
    dashOffset: Dp,
    drawScope: DrawScope
) {
    // With no size or corner radius given, the rectangle covers the full canvas with square
    // corners. For example, the default 3.dp values at density 2 become 6px dashes, 6px gaps and a
    // 6px phase.
    drawScope.drawRoundRect(
        color = color,
        style =
        Stroke(
            width = drawScope.run { strokeWidth.toPx() },
            pathEffect =
            PathEffect.dashPathEffect(
                intervals =
                floatArrayOf(
                    drawScope.run { dashIntervals[0].toPx() },
                    drawScope.run { dashIntervals[1].toPx() },
                ),
                phase = drawScope.run { dashOffset.toPx() },
            ),
        ),
    )
}
