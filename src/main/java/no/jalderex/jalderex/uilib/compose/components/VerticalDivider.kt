/*
 * Draws a vertical line, either solid or dashed, on a Compose Canvas. The config overload unpacks
 * a VerticalDividerConfig into the parameter overload. That overload remembers a draw lambda,
 * which calls drawDivider inside Canvas.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.theme.localColors

@Composable
fun VerticalDivider(
   config: VerticalDividerConfig,
   modifier: Modifier = Modifier,
) {
   VerticalDivider(
      thickness = config.thickness,
      modifier = modifier,
      color = config.color,
      phase = config.phase,
      intervals = config.intervals,
   )
}

@Composable
fun VerticalDivider(
   thickness: Dp,
   modifier: Modifier = Modifier,
   color: Color = localColors.borderPrimary,
   phase: Dp? = null,
   intervals: Array<Dp>? = null,
) {
   // The font scale is read here so that the line width and dash lengths grow with the user's text
   // size setting.
   val fontScale = LocalDensity.current.fontScale
   // The lambda is rebuilt only when one of these keys changes. Because an Array is compared by
   // reference, passing a new intervals array with equal values still rebuilds it.
   val drawing : DrawScope.() -> Unit = remember(color, thickness, fontScale, phase, intervals) {
      {
         drawDivider(color, thickness, fontScale, phase, intervals)
      }
   }
   Canvas(modifier = modifier, onDraw = drawing)
}

// Draws a vertical line through the horizontal center, scaled by the font scale; dashed when phase and intervals are given.
internal fun DrawScope.drawDivider(
   color: Color, thickness: Dp,
   fontScale: Float,
   phase: Dp?,
   intervals: Array<Dp>?,
) {
   // The stroke width is scaled before conversion to pixels, so thickness 1.dp at fontScale 1.5
   // becomes 1.5.dp, which is 3px at density 2.
   drawLine(
      color = color,
      start = Offset(center.x, 0f),
      end = Offset(center.x, size.height),
      strokeWidth = (thickness.value * fontScale).dp.toPx(),
      pathEffect = if (phase != null && intervals != null) {
         // Only entries 0 and 1 are read, as the on length and the off length. An array shorter
         // than two throws, and any further entries are ignored.
         PathEffect.dashPathEffect(
            intervals = floatArrayOf(
               (intervals[0].value * fontScale).dp.toPx(),
               (intervals[1].value * fontScale).dp.toPx()
            ),
            phase = (phase.value * fontScale).dp.toPx(),
         )
      } else null,
   )
}
