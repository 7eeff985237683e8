/*
 * Animates a four-frame chevron by stepping an Int through one 1200 ms cycle that repeats forever.
 * The keyframes hold each index for 300 ms, and ImageForIndex turns an index into one of the four
 * drawables. The State returned by imageIndex is read on every frame, so a composable that reads
 * it recomposes and swaps the image.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import no.jalderex.jalderex.uilib.R

internal object ChevronAnimation {

    val imageResources = listOf(
        R.drawable.chevron_animation_one,
        R.drawable.chevron_animation_two,
        R.drawable.chevron_animation_three,
        R.drawable.chevron_animation_four,
    )

    @Composable
    fun ImageForIndex(index: Int, modifier: Modifier = Modifier) {
        // Any index outside 0..3 draws nothing. This includes 4, the animation's targetValue.
        if (index in 0..<imageResources.size) {
            Image(
                painterResource(imageResources[index]),
                null,
                modifier = modifier
            )
        }
    }

    @Composable
    fun imageIndex(infiniteTransition: InfiniteTransition): State<Int> = infiniteTransition.animateValue(
        initialValue = 0,
        targetValue = 4,
        Int.Companion.VectorConverter,
        animationSpec = infiniteRepeatable(
            keyframes {
                configureImageKeyframes()
            }
        ),
        label = "image index"
    )

    private fun KeyframesSpec.KeyframesSpecConfig<Int>.configureImageKeyframes() {
        // 4 frames × 300 ms = 1200 ms. The keyframe times below must stay within this duration.
        durationMillis = 1200

        0 at 0 using LinearEasing
        1 at 300 using LinearEasing
        2 at 600 using LinearEasing
        3 at 900 using LinearEasing
    }

}
