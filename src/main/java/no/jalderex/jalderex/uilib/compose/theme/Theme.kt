/*
 * Sets up the app's design-system theme for Jetpack Compose, passing colors, typography,
 * dimensions and shapes down through composition locals so any composable below AppTheme can read
 * them. Colors live in LocalColors, which falls back to a dark palette from appDarkColors when no
 * AppTheme sits above the reader. AppTheme keeps one remembered palette object per call site and
 * refreshes it from its colors argument on every recomposition. It then provides that palette
 * together with matching text-selection and content colors. appDarkColors and appLightColors build
 * palettes from named constants with per-entry overrides, and the extension properties at the end
 * read single entries from the current palette.
 */
package no.jalderex.jalderex.uilib.compose.theme

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * Because this is a static local, Compose does not track individual reads, so changing the
 * provided value recomposes the whole subtree below the provider. The default lambda only runs
 * when the local is read with no provider above it, and then yields a fresh dark palette.
 */
internal val LocalColors = staticCompositionLocalOf { appDarkColors() }

/**
 * Public read access to the module-internal LocalColors: it returns the palette from the nearest
 * enclosing AppTheme, or the dark default when there is none. Being a read-only composable getter,
 * it can only be called during composition.
 */
val localColors: AppColors
    @Composable
    @ReadOnlyComposable
    @JvmName("getLocalColors")
    get() = LocalColors.current

/**
 * The colors parameter defaults to localColors, so a nested AppTheme called without colors starts
 * from the enclosing palette and only swaps typography, dimensions or shapes if those are passed.
 */
@Composable
fun AppTheme(
    colors: AppColors = localColors,
    typography: AppTypography = localTypography,
    dimensions: AppDimensions = localDimensions,
    shapes: Shapes = localShapes,
    content: @Composable () -> Unit,
) {
    // Explicitly creating a new object here so we don't mutate the initial [colors]
    // provided, and overwrite the values set in it.
    val colorPalette = remember { colors.copy() }
    // This line runs on every recomposition, not only the first, so a changed colors argument
    // still reaches the remembered palette. Since remember has no keys, the palette object itself
    // is never replaced, and without this call later changes to colors would not reach
    // descendants.
    colorPalette.updateColorsFrom(colors)

    // The remembered colorPalette is provided rather than colors, so every descendant shares that
    // one instance. Setting LocalContentColor to labelPrimary makes Material text and icons
    // default to the palette's primary label color, and the selection colors come from the same
    // palette.
    CompositionLocalProvider(
        LocalColors provides colorPalette,
        LocalTypography provides typography,
        LocalDimensions provides dimensions,
        LocalShapes provides shapes,
        LocalTextSelectionColors provides colorPalette.textSelectionColors,
        LocalContentColor provides colorPalette.labelPrimary,
        content = { content() }
    )
}

/**
 * Each argument defaults to a shared constant or a Dark-prefixed constant, so
 * appDarkColors(labelPrimary = Color.Red) gives the default dark palette with only that entry
 * changed. isLight is fixed to false and cannot be overridden here. This is also the palette
 * LocalColors falls back to when no AppTheme is present.
 */
fun appDarkColors(
    // Shared Colors
    signalOrange: Color = SignalOrange,
    darkGrey: Color = DarkGrey,
    contrastGrey: Color = ContrastGrey,
    warmGrey: Color = WarmGrey,
    warmLightGrey: Color = WarmLightGrey,
    skyBlue: Color = SkyBlue,
    skyLightBlue: Color = SkyLightBlue,
    sunset: Color = Sunset,
    lightSunset: Color = LightSunset,
    // Dark Colors
    backgroundPrimary: Color = DarkBackgroundPrimary,
    backgroundSecondary: Color = DarkBackgroundSecondary,
    backgroundElevated: Color = DarkBackgroundElevated,
    backgroundOpposite: Color = DarkBackgroundOpposite,
    backgroundSelected: Color = DarkBackgroundSelected,
    backgroundDisabled: Color = DarkBackgroundDisabled,
    backgroundAccent: Color = DarkBackgroundAccent,
    backgroundInformation: Color = DarkBackgroundInformation,
    backgroundSuccess: Color = DarkBackgroundSuccess,
    backgroundWarning: Color = DarkBackgroundWarning,
    backgroundCritical: Color = DarkBackgroundCritical,
    backgroundMainButton: Color = DarkBackgroundMainButton,

    labelPrimary: Color = DarkLabelPrimary,
    labelSecondary: Color = DarkLabelSecondary,
    labelOpposite: Color = DarkLabelOpposite,
    labelDisabled: Color = DarkLabelDisabled,
    labelAccent: Color = DarkLabelAccent,
    labelMainButton: Color = DarkLabelMainButton,
    labelInformation: Color = DarkLabelInformation,
    labelSuccess: Color = DarkLabelSuccess,
    labelWarning: Color = DarkLabelWarning,
    labelCritical: Color = DarkLabelCritical,

    borderPrimary: Color = DarkBorderPrimary,
    borderSecondary: Color = DarkBorderSecondary,
    borderElevated: Color = DarkBorderElevated,
    borderAccent: Color = DarkBorderAccent,
    borderInformation: Color = DarkBorderInformation,
    borderSuccess: Color = DarkBorderSuccess,
    borderWarning: Color = DarkBorderWarning,
    borderCritical: Color = DarkBorderCritical,
): AppColors = AppColors(
    signalOrange = signalOrange,
    contrastGrey = contrastGrey,
    darkGrey = darkGrey,
    warmGrey = warmGrey,
    warmLightGrey = warmLightGrey,
    skyBlue = skyBlue,
    skyLightBlue = skyLightBlue,
    sunset = sunset,
    lightSunset = lightSunset,
    backgroundPrimary = backgroundPrimary,
    backgroundSecondary = backgroundSecondary,
    backgroundElevated = backgroundElevated,
    backgroundOpposite = backgroundOpposite,
    backgroundSelected = backgroundSelected,
    backgroundDisabled = backgroundDisabled,
    backgroundAccent = backgroundAccent,
    backgroundInformation = backgroundInformation,
    backgroundSuccess = backgroundSuccess,
    backgroundWarning = backgroundWarning,
    backgroundCritical = backgroundCritical,
    backgroundMainButton = backgroundMainButton,

    labelPrimary = labelPrimary,
    labelSecondary = labelSecondary,
    labelOpposite = labelOpposite,
    labelDisabled = labelDisabled,
    labelAccent = labelAccent,
    labelMainButton = labelMainButton,
    labelInformation = labelInformation,
    labelSuccess = labelSuccess,
    labelWarning = labelWarning,
    labelCritical = labelCritical,

    borderPrimary = borderPrimary,
    borderSecondary = borderSecondary,
    borderElevated = borderElevated,
    borderAccent = borderAccent,
    borderInformation = borderInformation,
    borderSuccess = borderSuccess,
    borderWarning = borderWarning,
    borderCritical = borderCritical,

    isLight = false,
)

/**
 * Mirrors appDarkColors: the nine shared entries have the same defaults, the background, label and
 * border entries default to Light-prefixed constants, and isLight is fixed to true. Both functions
 * build the same AppColors shape, so a palette from either can be passed to AppTheme in the same
 * way.
 */
fun appLightColors(
    // Shared Colors
    signalOrange: Color = SignalOrange,
    darkGrey: Color = DarkGrey,
    contrastGrey: Color = ContrastGrey,
    warmGrey: Color = WarmGrey,
    warmLightGrey: Color = WarmLightGrey,
    skyBlue: Color = SkyBlue,
    skyLightBlue: Color = SkyLightBlue,
    sunset: Color = Sunset,
    lightSunset: Color = LightSunset,
    // Light Colors
    backgroundPrimary: Color = LightBackgroundPrimary,
    backgroundSecondary: Color = LightBackgroundSecondary,
    backgroundElevated: Color = LightBackgroundElevated,
    backgroundOpposite: Color = LightBackgroundOpposite,
    backgroundSelected: Color = LightBackgroundSelected,
    backgroundDisabled: Color = LightBackgroundDisabled,
    backgroundAccent: Color = LightBackgroundAccent,
    backgroundInformation: Color = LightBackgroundInformation,
    backgroundSuccess: Color = LightBackgroundSuccess,
    backgroundWarning: Color = LightBackgroundWarning,
    backgroundCritical: Color = LightBackgroundCritical,
    backgroundMainButton: Color = LightBackgroundMainButton,

    labelPrimary: Color = LightLabelPrimary,
    labelSecondary: Color = LightLabelSecondary,
    labelOpposite: Color = LightLabelOpposite,
    labelDisabled: Color = LightLabelDisabled,
    labelAccent: Color = LightLabelAccent,
    labelMainButton: Color = LightLabelMainButton,
    labelInformation: Color = LightLabelInformation,
    labelSuccess: Color = LightLabelSuccess,
    labelWarning: Color = LightLabelWarning,
    labelCritical: Color = LightLabelCritical,

    borderPrimary: Color = LightBorderPrimary,
    borderSecondary: Color = LightBorderSecondary,
    borderElevated: Color = LightBorderElevated,
    borderAccent: Color = LightBorderAccent,
    borderInformation: Color = LightBorderInformation,
    borderSuccess: Color = LightBorderSuccess,
    borderWarning: Color = LightBorderWarning,
    borderCritical: Color = LightBorderCritical,
): AppColors = AppColors(
    signalOrange = signalOrange,
    contrastGrey = contrastGrey,
    darkGrey = darkGrey,
    warmGrey = warmGrey,
    warmLightGrey = warmLightGrey,
    skyBlue = skyBlue,
    skyLightBlue = skyLightBlue,
    sunset = sunset,
    lightSunset = lightSunset,
    backgroundPrimary = backgroundPrimary,
    backgroundSecondary = backgroundSecondary,
    backgroundElevated = backgroundElevated,
    backgroundOpposite = backgroundOpposite,
    backgroundSelected = backgroundSelected,
    backgroundDisabled = backgroundDisabled,
    backgroundAccent = backgroundAccent,
    backgroundInformation = backgroundInformation,
    backgroundSuccess = backgroundSuccess,
    backgroundWarning = backgroundWarning,
    backgroundCritical = backgroundCritical,
    backgroundMainButton = backgroundMainButton,

    labelPrimary = labelPrimary,
    labelSecondary = labelSecondary,
    labelOpposite = labelOpposite,
    labelDisabled = labelDisabled,
    labelAccent = labelAccent,
    labelMainButton = labelMainButton,
    labelInformation = labelInformation,
    labelSuccess = labelSuccess,
    labelWarning = labelWarning,
    labelCritical = labelCritical,

    borderPrimary = borderPrimary,
    borderSecondary = borderSecondary,
    borderElevated = borderElevated,
    borderAccent = borderAccent,
    borderInformation = borderInformation,
    borderSuccess = borderSuccess,
    borderWarning = borderWarning,
    borderCritical = borderCritical,

    isLight = true,
)

// Callers read entries straight off the local (e.g. LocalDimensions.large); each reads .current.
val ProvidableCompositionLocal<AppColors>.backgroundAccent: Color @Composable @ReadOnlyComposable get() = current.backgroundAccent
/**
 * These extensions work on any ProvidableCompositionLocal<AppColors>. Inside AppTheme,
 * LocalColors.backgroundCritical returns the remembered palette's entry; outside it, the same call
 * falls back to the dark default. Because they read current, they must be called during
 * composition.
 */
val ProvidableCompositionLocal<AppColors>.backgroundCritical: Color @Composable @ReadOnlyComposable get() = current.backgroundCritical
val ProvidableCompositionLocal<AppColors>.backgroundElevated: Color @Composable @ReadOnlyComposable get() = current.backgroundElevated
val ProvidableCompositionLocal<AppColors>.backgroundInformation: Color @Composable @ReadOnlyComposable get() = current.backgroundInformation
val ProvidableCompositionLocal<AppColors>.backgroundPrimary: Color @Composable @ReadOnlyComposable get() = current.backgroundPrimary
val ProvidableCompositionLocal<AppColors>.backgroundSecondary: Color @Composable @ReadOnlyComposable get() = current.backgroundSecondary
val ProvidableCompositionLocal<AppColors>.backgroundSelected: Color @Composable @ReadOnlyComposable get() = current.backgroundSelected
val ProvidableCompositionLocal<AppColors>.backgroundWarning: Color @Composable @ReadOnlyComposable get() = current.backgroundWarning
val ProvidableCompositionLocal<AppColors>.borderAccent: Color @Composable @ReadOnlyComposable get() = current.borderAccent
val ProvidableCompositionLocal<AppColors>.borderCritical: Color @Composable @ReadOnlyComposable get() = current.borderCritical
val ProvidableCompositionLocal<AppColors>.borderElevated: Color @Composable @ReadOnlyComposable get() = current.borderElevated
val ProvidableCompositionLocal<AppColors>.borderInformation: Color @Composable @ReadOnlyComposable get() = current.borderInformation
val ProvidableCompositionLocal<AppColors>.borderPrimary: Color @Composable @ReadOnlyComposable get() = current.borderPrimary
val ProvidableCompositionLocal<AppColors>.borderSecondary: Color @Composable @ReadOnlyComposable get() = current.borderSecondary
val ProvidableCompositionLocal<AppColors>.borderWarning: Color @Composable @ReadOnlyComposable get() = current.borderWarning
/**
 * darkGrey is one of the shared entries, so unless a caller overrides it, it has the same value in
 * the dark and light palettes.
 */
val ProvidableCompositionLocal<AppColors>.darkGrey: Color @Composable @ReadOnlyComposable get() = current.darkGrey
val ProvidableCompositionLocal<AppColors>.labelAccent: Color @Composable @ReadOnlyComposable get() = current.labelAccent
val ProvidableCompositionLocal<AppColors>.labelCritical: Color @Composable @ReadOnlyComposable get() = current.labelCritical
val ProvidableCompositionLocal<AppColors>.labelDisabled: Color @Composable @ReadOnlyComposable get() = current.labelDisabled
val ProvidableCompositionLocal<AppColors>.labelInformation: Color @Composable @ReadOnlyComposable get() = current.labelInformation
val ProvidableCompositionLocal<AppColors>.labelOpposite: Color @Composable @ReadOnlyComposable get() = current.labelOpposite
val ProvidableCompositionLocal<AppColors>.labelSecondary: Color @Composable @ReadOnlyComposable get() = current.labelSecondary
/**
 * This is the same color AppTheme provides as LocalContentColor at its root, so it matches the
 * default content color directly under the theme.
 */
val ProvidableCompositionLocal<AppColors>.labelPrimary: Color @Composable @ReadOnlyComposable get() = current.labelPrimary
val ProvidableCompositionLocal<AppColors>.labelWarning: Color @Composable @ReadOnlyComposable get() = current.labelWarning
