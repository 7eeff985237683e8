/*
 * Provides Material Shapes through a static composition local, defaulting to rounded corners sized
 * from the dimension scale. Composables read it through localShapes or through the small and large
 * getters on the local.
 */
package no.jalderex.jalderex.uilib.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.foundation.shape.CornerBasedShape

val LocalShapes = staticCompositionLocalOf { defaultShapes() }

val localShapes: Shapes
    @Composable
    @ReadOnlyComposable
    get() = LocalShapes.current

// Corner radii come from the default dimensions
internal fun defaultShapes(): Shapes {
    // Builds a fresh AppDimensions rather than reading LocalDimensions, so a provided dimensions
    // override does not change these radii; for example, medium always uses
    // AppDimensions().medium.
    return AppDimensions().let {
        Shapes(
            small = RoundedCornerShape(it.small),
            medium = RoundedCornerShape(it.medium),
            large = RoundedCornerShape(it.large),
        )
    }
}

// Callers read entries straight off the local (e.g. LocalDimensions.large); each reads .current.
val ProvidableCompositionLocal<Shapes>.small: CornerBasedShape @Composable @ReadOnlyComposable get() = current.small
val ProvidableCompositionLocal<Shapes>.large: CornerBasedShape @Composable @ReadOnlyComposable get() = current.large
