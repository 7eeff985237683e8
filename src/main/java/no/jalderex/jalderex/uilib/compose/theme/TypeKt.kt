/*
 * Declares the two font families that text styles can use, and exposes an AppTypography through a
 * composition local. Code reads the current set either through localTypography or through the
 * extension getters on LocalTypography. Both paths resolve to LocalTypography.current, so the
 * AppTypography from the nearest provider wins, and the default AppTypography() is used when there
 * is no provider.
 */
package no.jalderex.jalderex.uilib.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import no.jalderex.jalderex.uilib.R
import androidx.compose.ui.text.TextStyle

/**
 * Each weight from Light to Black has an upright and an italic face. Compose maps a request for an
 * unlisted weight to the nearest listed one, so Thin (100) resolves to Light (300).
 */
val figtreeFontFamily = FontFamily(
    Font(R.font.figtree_light, weight = FontWeight.Light),
    Font(R.font.figtree_light_italic, weight = FontWeight.Light, style = FontStyle.Italic),
    Font(R.font.figtree_regular, weight = FontWeight.Normal),
    Font(R.font.figtree_regular_italic, weight = FontWeight.Normal, style = FontStyle.Italic),
    Font(R.font.figtree_medium, weight = FontWeight.Medium),
    Font(R.font.figtree_medium_italic, weight = FontWeight.Medium, style = FontStyle.Italic),
    Font(R.font.figtree_semi_bold, weight = FontWeight.SemiBold),
    Font(R.font.figtree_semi_bold_italic, weight = FontWeight.SemiBold, style = FontStyle.Italic),
    Font(R.font.figtree_bold, weight = FontWeight.Bold),
    Font(R.font.figtree_bold_italic, weight = FontWeight.Bold, style = FontStyle.Italic),
    Font(R.font.figtree_extra_bold, weight = FontWeight.ExtraBold),
    Font(R.font.figtree_extra_bold_italic, weight = FontWeight.ExtraBold, style = FontStyle.Italic),
    Font(R.font.figtree_black, weight = FontWeight.Black),
    Font(R.font.figtree_black_italic, weight = FontWeight.Black, style = FontStyle.Italic),
)

/**
 * Only Normal and Bold exist, each with an italic. A SemiBold request therefore resolves to Bold,
 * and a Medium request falls back to Normal.
 */
val jalderexFontFamily = FontFamily(
    Font(R.font.jalderex_regular, weight = FontWeight.Normal),
    Font(R.font.jalderex_regular_italic, weight = FontWeight.Normal, style = FontStyle.Italic),
    Font(R.font.jalderex_bold, weight = FontWeight.Bold),
    Font(R.font.jalderex_bold_italic, weight = FontWeight.Bold, style = FontStyle.Italic),
)

/**
 * Reads of a static local are not tracked, so providing a different AppTypography recomposes
 * everything under the provider, not only the readers. The lambda default applies only where no
 * provider sits above the caller.
 */
val LocalTypography: ProvidableCompositionLocal<AppTypography> = staticCompositionLocalOf { AppTypography() }

/**
 * Must be read during composition. ReadOnlyComposable lets it be called from other read-only
 * composable getters without adding a composition group.
 */
val localTypography: AppTypography
    @Composable
    @ReadOnlyComposable
    @JvmName("getLocalTypography")
    get() = LocalTypography.current

// Callers read entries straight off the local (e.g. LocalDimensions.large); each reads .current.
val ProvidableCompositionLocal<AppTypography>.action2: TextStyle @Composable @ReadOnlyComposable get() = current.action2
/**
 * Each getter reads the whole current AppTypography and returns one field of it.
 */
val ProvidableCompositionLocal<AppTypography>.body3: TextStyle @Composable @ReadOnlyComposable get() = current.body3
val ProvidableCompositionLocal<AppTypography>.body4: TextStyle @Composable @ReadOnlyComposable get() = current.body4
val ProvidableCompositionLocal<AppTypography>.captionSmall: TextStyle @Composable @ReadOnlyComposable get() = current.captionSmall
val ProvidableCompositionLocal<AppTypography>.headline1: TextStyle @Composable @ReadOnlyComposable get() = current.headline1
val ProvidableCompositionLocal<AppTypography>.headline2: TextStyle @Composable @ReadOnlyComposable get() = current.headline2
val ProvidableCompositionLocal<AppTypography>.headline3: TextStyle @Composable @ReadOnlyComposable get() = current.headline3
val ProvidableCompositionLocal<AppTypography>.headline4: TextStyle @Composable @ReadOnlyComposable get() = current.headline4
val ProvidableCompositionLocal<AppTypography>.old_subHeadline1: TextStyle @Composable @ReadOnlyComposable get() = current.old_subHeadline1
