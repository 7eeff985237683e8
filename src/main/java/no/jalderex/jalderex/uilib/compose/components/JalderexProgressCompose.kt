/*
 * Draws a row of dots that sweep across the width of their box and back, as a loading indicator.
 * The box reports its measured width, which sets how far the dots travel. Once that distance is
 * known, a coroutine waits out the initial delay, shows the canvas and loops forever, sending the
 * dots toward the far edge and then back to zero. The canvas reads each dot's animated x position
 * when it draws.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.jalderex.jalderex.uilib.compose.dpToPx
import no.jalderex.jalderex.uilib.compose.theme.White50

@Composable
fun JalderexProgressCompose(
    modifier: Modifier = Modifier,
    color: Color = White50,
    initialDelay: Long = 0L,
    dotSize: Dp = 4.dp,
    dotCount: Int = 5,
    duration: Int = 250,
) {
    var boxWidth by remember { mutableIntStateOf(0) }
    val dotSizePx = dotSize.dpToPx()
    // The offset is the center of the rightmost position. For example, a 200 px box with 8 px dots
    // gives 192.
    val maxOffset = if (boxWidth > 0) boxWidth.toFloat() - dotSizePx else 0f

    val dots = remember { List(dotCount) { Animatable(0f) } }
    var shouldBlink by remember { mutableStateOf(false) }

    // Keyed on maxOffset, so a width change cancels the loop and restarts it, including the
    // initial delay.
    LaunchedEffect(maxOffset) {
        // Before the box is measured, the offset is 0 and nothing animates.
        if (maxOffset == 0f) return@LaunchedEffect
        launch {
            delay(initialDelay)
            shouldBlink = true
            // Sweep the dots to the far edge and back, each dot staggered by 70 ms.
            while (true) {
                dots.indices.forEach { index ->
                    launch {
                        delay(70L * (index + 1))
                        dots[index].animateTo(maxOffset, tween(duration))
                    }
                }
                // This covers the last dot's run: with 5 dots and 250 ms it waits 670 ms, while
                // the last dot finishes at 600 ms.
                delay(dotCount * 70L + 70 + duration)

                dots.indices.forEach { index ->
                    launch {
                        delay(70L * (index + 1))
                        dots[index].animateTo(0f, tween(duration))
                    }
                }
                delay(dotCount * 70L + 70 + duration)
            }
        }
    }

    Box(
        modifier = modifier.onSizeChanged { boxWidth = it.width },
        contentAlignment = Alignment.TopStart,
    ) {
        // The canvas stays hidden until the initial delay has passed.
        if (shouldBlink) {
            Canvas(
                modifier = Modifier.matchParentSize(),
                onDraw = {
                    dots.forEach { dot ->
                        drawCircle(
                            color = color,
                            radius = dotSizePx / 2,
                            center = Offset(dot.value, 0f),
                        )
                    }
                },
            )
        }
    }
}
