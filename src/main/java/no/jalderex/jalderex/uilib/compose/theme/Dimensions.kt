/*
 * Exposes a shared AppDimensions spacing scale to composables through a static composition local
 * whose fallback is a default AppDimensions. Code reads it either through localDimensions or
 * through the extension getters on the local itself. Each of these resolves .current in the
 * calling composition.
 */
package no.jalderex.jalderex.uilib.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.unit.Dp

/**
 * This is a static local, so providing a new value recomposes the whole provided subtree instead
 * of tracking individual reads, which suits values that rarely change.
 */
val LocalDimensions = staticCompositionLocalOf { defaultDimensions() }

val localDimensions: AppDimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

/**
 * Used as the fallback when no provider sits above the caller.
 */
internal fun defaultDimensions() = AppDimensions()

// Callers read entries straight off the local (e.g. LocalDimensions.large); each reads .current.
val ProvidableCompositionLocal<AppDimensions>.xxsmall: Dp @Composable @ReadOnlyComposable get() = current.xxsmall
val ProvidableCompositionLocal<AppDimensions>.xsmall: Dp @Composable @ReadOnlyComposable get() = current.xsmall
val ProvidableCompositionLocal<AppDimensions>.small: Dp @Composable @ReadOnlyComposable get() = current.small
val ProvidableCompositionLocal<AppDimensions>.medium: Dp @Composable @ReadOnlyComposable get() = current.medium
val ProvidableCompositionLocal<AppDimensions>.large: Dp @Composable @ReadOnlyComposable get() = current.large
val ProvidableCompositionLocal<AppDimensions>.xlarge: Dp @Composable @ReadOnlyComposable get() = current.xlarge
val ProvidableCompositionLocal<AppDimensions>.xxlarge: Dp @Composable @ReadOnlyComposable get() = current.xxlarge
val ProvidableCompositionLocal<AppDimensions>.xxxlarge: Dp @Composable @ReadOnlyComposable get() = current.xxxlarge
val ProvidableCompositionLocal<AppDimensions>.xxxxlarge: Dp @Composable @ReadOnlyComposable get() = current.xxxxlarge
