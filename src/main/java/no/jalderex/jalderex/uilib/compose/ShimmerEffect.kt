/*
 * Draws a moving translucent gradient over an element, as used for loading placeholders. The
 * public modifiers wrap applyShimmer in composed, so each element keeps its own remembered size
 * and infinite transition. The size measured after layout feeds the animation bounds and the
 * gradient geometry.
 */
package no.jalderex.jalderex.uilib.compose

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

@Composable
private fun Modifier.applyShimmer(show: Boolean, modifier: Modifier) = if (show) {
    // Stays zero until the first layout pass, so at first the animation runs from 0 to 0. Writing
    // it in onGloballyPositioned triggers a recomposition that rebuilds the bounds with the real
    // width.
    val size = remember { mutableStateOf(IntSize.Zero) }
    val transition = rememberInfiniteTransition()
    // Sweeps from -2w to 2w in 1500 ms and then restarts. For a width of 100, the gradient start
    // runs from -200 to 200 and crosses the element once per cycle.
    val startOffsetX = transition.animateFloat(
        initialValue = -2 * size.value.width.toFloat(),
        targetValue = 2 * size.value.width.toFloat(),
        animationSpec = infiniteRepeatable(animation = tween(1500))
    )

    modifier.background(
        brush = Brush.linearGradient(
            listOf(
                Color(0x44ffffff),
                Color(0x11ffffff),
                Color(0x44ffffff),
            ),
            start = Offset(startOffsetX.value, 0f),
            end = Offset(startOffsetX.value + size.value.width.toFloat(), size.value.height.toFloat())
        ),
        alpha = 0.4f,
        shape = RoundedCornerShape(3.dp)
    ).onGloballyPositioned {
        size.value = it.size
    }
} else modifier

fun Modifier.showShimmerEffect(show: Boolean) = composed { this.applyShimmer(show, this) }
/**
 * The alpha layer comes after the background in the chain. While show is true, it hides the
 * element's own content but leaves the shimmer visible.
 */
fun Modifier.showShimmerNoAlpha(show: Boolean) = this.then(
    Modifier.showShimmerEffect(show).alpha(
        if (show) 0f else 1f
    )
)
