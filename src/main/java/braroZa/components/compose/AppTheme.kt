/*
 * Sets up the app's Compose theme: colour, typography and shape values are carried down the UI
 * tree in composition locals, alongside a dimensions local defined elsewhere. Callers build a
 * palette with appDarkColors or appLightColors and pass it, with typography, dimensions and
 * shapes, to AppTheme, which provides them to its content. Descendants read them through the
 * localColors, localTypography and localShapes getters or the LocalColors extension properties at
 * the end of the file. Where no AppTheme is above, the locals fall back to the dark palette, a
 * default AppTypography and shapes built from a default AppDimensions. A nested AppTheme called
 * without arguments inherits whatever the nearest outer one provided, because its defaults read
 * the current locals.
 */
package braroZa.components.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import androidx.compose.runtime.ProvidableCompositionLocal
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.theme.AppDimensions
import no.jalderex.jalderex.uilib.compose.theme.AppTypography
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
// The palette defaults below take the library's colour values (same colours, other case).
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundAccent as darkBackgroundAccent
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundCritical as darkBackgroundCritical
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundDisabled as darkBackgroundDisabled
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundElevated as darkBackgroundElevated
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundInformation as darkBackgroundInformation
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundOpposite as darkBackgroundLight
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundPrimary as darkBackgroundPrimary
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundSecondary as darkBackgroundSecondary
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundSelected as darkBackgroundSelected
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundSuccess as darkBackgroundSuccess
import no.jalderex.jalderex.uilib.compose.theme.DarkBackgroundWarning as darkBackgroundWarning
import no.jalderex.jalderex.uilib.compose.theme.DarkBorderAccent as darkBorderAccent
import no.jalderex.jalderex.uilib.compose.theme.DarkBorderCritical as darkBorderCritical
import no.jalderex.jalderex.uilib.compose.theme.DarkBorderElevated as darkBorderElevated
import no.jalderex.jalderex.uilib.compose.theme.DarkBorderInformation as darkBorderInformation
import no.jalderex.jalderex.uilib.compose.theme.DarkBorderPrimary as darkBorderPrimary
import no.jalderex.jalderex.uilib.compose.theme.DarkBorderSecondary as darkBorderSecondary
import no.jalderex.jalderex.uilib.compose.theme.DarkBorderSuccess as darkBorderSuccess
import no.jalderex.jalderex.uilib.compose.theme.DarkBorderWarning as darkBorderWarning
import no.jalderex.jalderex.uilib.compose.theme.DarkLabelAccent as darkLabelAccent
import no.jalderex.jalderex.uilib.compose.theme.DarkLabelCritical as darkLabelCritical
import no.jalderex.jalderex.uilib.compose.theme.DarkLabelDisabled as darkLabelDisabled
import no.jalderex.jalderex.uilib.compose.theme.DarkLabelInformation as darkLabelInformation
import no.jalderex.jalderex.uilib.compose.theme.DarkLabelOpposite as darkLabelOnLight
import no.jalderex.jalderex.uilib.compose.theme.DarkLabelPrimary as darkLabelPrimary
import no.jalderex.jalderex.uilib.compose.theme.DarkLabelSecondary as darkLabelSecondary
import no.jalderex.jalderex.uilib.compose.theme.DarkLabelSuccess as darkLabelSuccess
import no.jalderex.jalderex.uilib.compose.theme.DarkLabelWarning as darkLabelWarning
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundAccent as lightBackgroundAccent
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundMainButton as lightBackgroundButtonAccent
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundCritical as lightBackgroundCritical
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundOpposite as lightBackgroundDark
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundDisabled as lightBackgroundDisabled
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundElevated as lightBackgroundElevated
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundInformation as lightBackgroundInformation
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundPrimary as lightBackgroundPrimary
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundSecondary as lightBackgroundSecondary
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundSelected as lightBackgroundSelected
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundSuccess as lightBackgroundSuccess
import no.jalderex.jalderex.uilib.compose.theme.LightBackgroundWarning as lightBackgroundWarning
import no.jalderex.jalderex.uilib.compose.theme.LightBorderAccent as lightBorderAccent
import no.jalderex.jalderex.uilib.compose.theme.LightBorderCritical as lightBorderCritical
import no.jalderex.jalderex.uilib.compose.theme.LightBorderElevated as lightBorderElevated
import no.jalderex.jalderex.uilib.compose.theme.LightBorderInformation as lightBorderInformation
import no.jalderex.jalderex.uilib.compose.theme.LightBorderPrimary as lightBorderPrimary
import no.jalderex.jalderex.uilib.compose.theme.LightBorderSecondary as lightBorderSecondary
import no.jalderex.jalderex.uilib.compose.theme.LightBorderSuccess as lightBorderSuccess
import no.jalderex.jalderex.uilib.compose.theme.LightBorderWarning as lightBorderWarning
import no.jalderex.jalderex.uilib.compose.theme.LightLabelAccent as lightLabelAccent
import no.jalderex.jalderex.uilib.compose.theme.LightLabelCritical as lightLabelCritical
import no.jalderex.jalderex.uilib.compose.theme.LightLabelDisabled as lightLabelDisabled
import no.jalderex.jalderex.uilib.compose.theme.LightLabelInformation as lightLabelInformation
import no.jalderex.jalderex.uilib.compose.theme.LightLabelOpposite as lightLabelOnDark
import no.jalderex.jalderex.uilib.compose.theme.LightLabelPrimary as lightLabelPrimary
import no.jalderex.jalderex.uilib.compose.theme.LightLabelSecondary as lightLabelSecondary
import no.jalderex.jalderex.uilib.compose.theme.LightLabelSuccess as lightLabelSuccess
import no.jalderex.jalderex.uilib.compose.theme.LightLabelWarning as lightLabelWarning

/**
 * The factory runs only when something reads LocalColors with no provider above it, so the dark
 * palette is the fallback. Being a static local, a newly provided value recomposes the whole
 * provided content rather than tracking individual readers, which is why AppTheme keeps providing
 * the same instance.
 */
val LocalColors = staticCompositionLocalOf { defaultColors() }

/**
 * Fourteen faces: seven weights from Light to Black, each upright and italic. Compose picks the
 * face whose weight and style match the requested text style.
 */
val figtreeFontFamily = FontFamily(
    Font(R.font.figtree_light, FontWeight.Light),
    Font(R.font.figtree_light_italic, FontWeight.Light, FontStyle.Italic),
    Font(R.font.figtree_regular, FontWeight.Normal),
    Font(R.font.figtree_regular_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.figtree_medium, FontWeight.Medium),
    Font(R.font.figtree_medium_italic, FontWeight.Medium, FontStyle.Italic),
    Font(R.font.figtree_semi_bold, FontWeight.SemiBold),
    Font(R.font.figtree_semi_bold_italic, FontWeight.SemiBold, FontStyle.Italic),
    Font(R.font.figtree_bold, FontWeight.Bold),
    Font(R.font.figtree_bold_italic, FontWeight.Bold, FontStyle.Italic),
    Font(R.font.figtree_extra_bold, FontWeight.ExtraBold),
    Font(R.font.figtree_extra_bold_italic, FontWeight.ExtraBold, FontStyle.Italic),
    Font(R.font.figtree_black, FontWeight.Black),
    Font(R.font.figtree_black_italic, FontWeight.Black, FontStyle.Italic),
)

/**
 * Only Normal and Bold, upright and italic, are bundled. A request for another weight, such as
 * Medium or Light, is resolved by Compose's font matching to one of these four faces.
 */
val jalderexFontFamily = FontFamily(
    Font(R.font.jalderex_regular, FontWeight.Normal),
    Font(R.font.jalderex_regular_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.jalderex_bold, FontWeight.Bold),
    Font(R.font.jalderex_bold_italic, FontWeight.Bold, FontStyle.Italic),
)

/**
 * Falls back to a freshly built AppTypography when no AppTheme has provided one.
 */
val LocalTypography = staticCompositionLocalOf { defaultTypography() }

/**
 * Falls back to Material Shapes whose corner radii come from a default AppDimensions, not from
 * whatever dimensions are currently provided.
 */
val LocalShapes = staticCompositionLocalOf { defaultShapes() }

/**
 * Shorthand for LocalColors.current. Because the getter is read-only composable, it can be called
 * from composable code and from AppTheme's default arguments, but not from ordinary non-composable
 * code.
 */
val localColors: AppColors
    @Composable
    @ReadOnlyComposable
    @JvmName("getLocalColors")
    get() = LocalColors.current

/**
 * Shorthand for LocalShapes.current, and the default that lets a nested AppTheme keep its parent's
 * shapes.
 */
val localShapes: Shapes
    @Composable
    @ReadOnlyComposable
    @JvmName("getLocalShapes")
    get() = LocalShapes.current

/**
 * Shorthand for LocalTypography.current, and the default that lets a nested AppTheme keep its
 * parent's typography.
 */
val localTypography: AppTypography
    @Composable
    @ReadOnlyComposable
    @JvmName("getLocalTypography")
    get() = LocalTypography.current

/**
 * Every parameter defaults to the value already provided above, so AppTheme(content = ...) changes
 * nothing, while AppTheme(colors = appLightColors()) swaps only the palette. The palette object
 * handed down is the one remembered on first composition, refreshed from colors on every
 * recomposition, so passing a new colors instance updates values without replacing the provided
 * object.
 */
@Composable
fun AppTheme(
    colors: AppColors = localColors,
    typography: AppTypography = localTypography,
    dimensions: AppDimensions = localDimensions,
    shapes: Shapes = localShapes,
    content: @Composable () -> Unit,
) {
    // Keep one remembered instance and refresh its values from the given colors.
    val parentColor = remember { colors.copy() }.apply { this.updateColorsFrom(colors) }

    // All values are provided in one scope. Text selection colours and Material's
    // LocalContentColor are taken from the same refreshed palette, so components that inherit
    // content colour draw with labelPrimary. The content lambda is wrapped rather than passed
    // directly.
    CompositionLocalProvider(
        LocalColors provides parentColor,
        LocalTypography provides typography,
        LocalDimensions provides dimensions,
        LocalShapes provides shapes,
        LocalTextSelectionColors provides parentColor.textSelectionColors,
        LocalContentColor provides parentColor.labelPrimary,
        content = { content() },
    )
}

/**
 * Each parameter defaults to the library's dark colour of the same role. primary, secondary and
 * textPrimary share defaults with backgroundPrimary, backgroundSecondary and labelPrimary but are
 * independent: overriding backgroundPrimary leaves primary at the library value.
 * backgroundButtonAccent defaults to null here, unlike the light builder. The trailing flag is
 * positional after named arguments. Kotlin accepts that only while every named argument stays in
 * its own constructor position, so this list must keep AppColors' parameter order.
 */
fun appDarkColors(
    primary: Color = darkBackgroundPrimary,
    secondary: Color = darkBackgroundSecondary,
    textPrimary: Color = darkLabelPrimary,
    backgroundPrimary: Color = darkBackgroundPrimary,
    backgroundSecondary: Color = darkBackgroundSecondary,
    backgroundElevated: Color = darkBackgroundElevated,
    backgroundContrast: Color = darkBackgroundLight,
    backgroundSelected: Color = darkBackgroundSelected,
    backgroundDisabled: Color = darkBackgroundDisabled,
    backgroundAccent: Color = darkBackgroundAccent,
    backgroundButtonAccent: Color? = null,
    backgroundInformation: Color = darkBackgroundInformation,
    backgroundSuccess: Color = darkBackgroundSuccess,
    backgroundWarning: Color = darkBackgroundWarning,
    backgroundCritical: Color = darkBackgroundCritical,
    labelPrimary: Color = darkLabelPrimary,
    labelSecondary: Color = darkLabelSecondary,
    labelOnContrast: Color = darkLabelOnLight,
    labelDisabled: Color = darkLabelDisabled,
    labelAccent: Color = darkLabelAccent,
    labelInformation: Color = darkLabelInformation,
    labelSuccess: Color = darkLabelSuccess,
    labelWarning: Color = darkLabelWarning,
    labelCritical: Color = darkLabelCritical,
    borderPrimary: Color = darkBorderPrimary,
    borderSecondary: Color = darkBorderSecondary,
    borderElevated: Color = darkBorderElevated,
    borderAccent: Color = darkBorderAccent,
    borderInformation: Color = darkBorderInformation,
    borderSuccess: Color = darkBorderSuccess,
    borderWarning: Color = darkBorderWarning,
    borderCritical: Color = darkBorderCritical,
): AppColors = AppColors(
    primary = primary,
    secondary = secondary,
    textPrimary = textPrimary,
    backgroundPrimary = backgroundPrimary,
    backgroundSecondary = backgroundSecondary,
    backgroundElevated = backgroundElevated,
    backgroundContrast = backgroundContrast,
    backgroundSelected = backgroundSelected,
    backgroundDisabled = backgroundDisabled,
    backgroundAccent = backgroundAccent,
    backgroundButtonAccent = backgroundButtonAccent,
    backgroundInformation = backgroundInformation,
    backgroundSuccess = backgroundSuccess,
    backgroundWarning = backgroundWarning,
    backgroundCritical = backgroundCritical,
    labelPrimary = labelPrimary,
    labelSecondary = labelSecondary,
    labelOnContrast = labelOnContrast,
    labelDisabled = labelDisabled,
    labelAccent = labelAccent,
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
    // dark palette
    false,
)

/**
 * Mirrors appDarkColors with the library's light colours, except that backgroundButtonAccent is
 * non-null and defaults to the light main-button colour. The trailing flag is true. As in the dark
 * builder, the named arguments must keep AppColors' constructor order for the positional flag to
 * be accepted.
 */
fun appLightColors(
    primary: Color = lightBackgroundPrimary,
    secondary: Color = lightBackgroundSecondary,
    textPrimary: Color = lightLabelPrimary,
    backgroundPrimary: Color = lightBackgroundPrimary,
    backgroundSecondary: Color = lightBackgroundSecondary,
    backgroundElevated: Color = lightBackgroundElevated,
    backgroundContrast: Color = lightBackgroundDark,
    backgroundSelected: Color = lightBackgroundSelected,
    backgroundDisabled: Color = lightBackgroundDisabled,
    backgroundAccent: Color = lightBackgroundAccent,
    backgroundButtonAccent: Color = lightBackgroundButtonAccent,
    backgroundInformation: Color = lightBackgroundInformation,
    backgroundSuccess: Color = lightBackgroundSuccess,
    backgroundWarning: Color = lightBackgroundWarning,
    backgroundCritical: Color = lightBackgroundCritical,
    labelPrimary: Color = lightLabelPrimary,
    labelSecondary: Color = lightLabelSecondary,
    labelOnContrast: Color = lightLabelOnDark,
    labelDisabled: Color = lightLabelDisabled,
    labelAccent: Color = lightLabelAccent,
    labelInformation: Color = lightLabelInformation,
    labelSuccess: Color = lightLabelSuccess,
    labelWarning: Color = lightLabelWarning,
    labelCritical: Color = lightLabelCritical,
    borderPrimary: Color = lightBorderPrimary,
    borderSecondary: Color = lightBorderSecondary,
    borderElevated: Color = lightBorderElevated,
    borderAccent: Color = lightBorderAccent,
    borderInformation: Color = lightBorderInformation,
    borderSuccess: Color = lightBorderSuccess,
    borderWarning: Color = lightBorderWarning,
    borderCritical: Color = lightBorderCritical,
): AppColors = AppColors(
    primary = primary,
    secondary = secondary,
    textPrimary = textPrimary,
    backgroundPrimary = backgroundPrimary,
    backgroundSecondary = backgroundSecondary,
    backgroundElevated = backgroundElevated,
    backgroundContrast = backgroundContrast,
    backgroundSelected = backgroundSelected,
    backgroundDisabled = backgroundDisabled,
    backgroundAccent = backgroundAccent,
    backgroundButtonAccent = backgroundButtonAccent,
    backgroundInformation = backgroundInformation,
    backgroundSuccess = backgroundSuccess,
    backgroundWarning = backgroundWarning,
    backgroundCritical = backgroundCritical,
    labelPrimary = labelPrimary,
    labelSecondary = labelSecondary,
    labelOnContrast = labelOnContrast,
    labelDisabled = labelDisabled,
    labelAccent = labelAccent,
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
    // light palette
    true,
)

/**
 * Used only as the LocalColors fallback, so a tree without AppTheme gets the dark palette with no
 * button-accent colour.
 */
private fun defaultColors() = appDarkColors()

/**
 * Fallback for LocalTypography; builds AppTypography with all its own defaults.
 */
private fun defaultTypography() = AppTypography()

/**
 * Maps the small, medium and large dimensions to the matching rounded-corner shapes. For example,
 * components using the medium shape get corners with radius dimensions.medium.
 */
private fun defaultShapes(): Shapes {
    // A fresh AppDimensions is built here rather than read from LocalDimensions, because this runs
    // outside composition as a local's fallback. Providing other dimensions through AppTheme
    // therefore does not change these default shapes.
    val dimensions = AppDimensions()
    return Shapes(
        small = RoundedCornerShape(dimensions.small),
        medium = RoundedCornerShape(dimensions.medium),
        large = RoundedCornerShape(dimensions.large),
    )
}

// Callers read entries straight off the local (e.g. LocalColors.labelPrimary); each reads .current.
val ProvidableCompositionLocal<AppColors>.labelPrimary: Color @Composable @ReadOnlyComposable get() = current.labelPrimary
/**
 * Like the line above, this reads the nearest provided palette, so inside AppTheme it returns the
 * refreshed value, and outside it returns the dark fallback.
 */
val ProvidableCompositionLocal<AppColors>.labelAccent: Color @Composable @ReadOnlyComposable get() = current.labelAccent
val ProvidableCompositionLocal<AppColors>.labelInformation: Color @Composable @ReadOnlyComposable get() = current.labelInformation
val ProvidableCompositionLocal<AppColors>.labelCritical: Color @Composable @ReadOnlyComposable get() = current.labelCritical
/**
 * Only a few palette entries have these shortcuts. Any other colour must be read through
 * localColors or LocalColors.current.
 */
val ProvidableCompositionLocal<AppColors>.backgroundElevated: Color @Composable @ReadOnlyComposable get() = current.backgroundElevated
val ProvidableCompositionLocal<AppColors>.backgroundPrimary: Color @Composable @ReadOnlyComposable get() = current.backgroundPrimary
val ProvidableCompositionLocal<AppColors>.borderElevated: Color @Composable @ReadOnlyComposable get() = current.borderElevated
val ProvidableCompositionLocal<AppColors>.backgroundInformation: Color @Composable @ReadOnlyComposable get() = current.backgroundInformation
val ProvidableCompositionLocal<AppColors>.backgroundSelected: Color @Composable @ReadOnlyComposable get() = current.backgroundSelected
val ProvidableCompositionLocal<AppColors>.borderPrimary: Color @Composable @ReadOnlyComposable get() = current.borderPrimary
/**
 * This getter is composable, so reading it from a non-composable context will not compile, even
 * though it only forwards a field.
 */
val ProvidableCompositionLocal<AppColors>.borderSecondary: Color @Composable @ReadOnlyComposable get() = current.borderSecondary
