package no.jalderex.jalderex.uilib.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reads without a provider get a default AppDimensions. Providing a new value recomposes
 * everything below.
 */
val LocalDimensions = staticCompositionLocalOf { defaultDimensions() }

val localDimensions: AppDimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

internal fun defaultDimensions() = AppDimensions()
