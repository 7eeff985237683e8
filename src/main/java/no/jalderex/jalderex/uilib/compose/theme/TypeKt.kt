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

/**
 * Light through Black each have an upright and an italic file.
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
 * Only Normal and Bold exist, each upright and italic. Compose font matching maps other requested
 * weights to one of these.
 */
val jalderexFontFamily = FontFamily(
    Font(R.font.jalderex_regular, weight = FontWeight.Normal),
    Font(R.font.jalderex_regular_italic, weight = FontWeight.Normal, style = FontStyle.Italic),
    Font(R.font.jalderex_bold, weight = FontWeight.Bold),
    Font(R.font.jalderex_bold_italic, weight = FontWeight.Bold, style = FontStyle.Italic),
)

/**
 * Static local: changing the provided value recomposes the whole subtree under the provider, not
 * just the reads. With no provider, reads get a default AppTypography().
 */
val LocalTypography: ProvidableCompositionLocal<AppTypography> = staticCompositionLocalOf { AppTypography() }

val localTypography: AppTypography
    /**
     * Read-only composable getter that only returns LocalTypography.current.
     */
    @Composable
    @ReadOnlyComposable
    @JvmName("getLocalTypography")
    get() = LocalTypography.current
