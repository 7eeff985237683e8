package no.jalderex.jalderex.uilib.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * Every style sets the OpenType feature "tnum" (tabular figures), so all digits share one width
 * and changing numbers in a column or a ticking value do not make the text shift sideways; a new
 * style needs the same setting to line up with the others. Only the three Jalderex headlines set
 * letterSpacing and lineHeight; the Figtree styles leave both unset, so the defaults of TextStyle
 * or of any style they are merged with apply. Line height is 32 sp on 24 sp text, 28 sp on 20 sp,
 * and 24 sp on 18 sp, which is about 1.33 to 1.4 times the font size. All sizes are in sp, so they
 * scale with the user's font size setting; for example, 18.5 sp becomes 23.125 at a scale of 1.25.
 * Every parameter has a default, so AppTypography() gives the full set, and copy() can replace
 * single styles while keeping the rest. The link styles differ from their plain counterparts only
 * by the underline.
 */
data class AppTypography(

    /**
     * Font size: 24
     * Font weight: Bold
     * Font family: Jalderex
     */
    val headlineLarge: TextStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = jalderexFontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.6.sp,
        lineHeight = 32.sp
    ),

    /**
     * Font size: 20
     * Font weight: Bold
     * Font family: Jalderex
     */
    val headline1: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = jalderexFontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.4.sp,
        lineHeight = 28.sp
    ),

    /**
     * Font size: 18
     * Font weight: Bold
     * Font family: Jalderex
     */
    val headline2: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = jalderexFontFamily,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.2.sp,
        lineHeight = 24.sp
    ),

    /**
     * Font size: 18
     * Font weight: Semi-Bold
     * Font family: Figtree
     */
    val headline3: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

    /**
     * Font size: 16
     * Font weight: Semi-Bold
     * Font family: Figtree
     */
    val headline4: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

    /**
     * Font size: 14
     * Font weight: Semi-Bold
     * Font family: Figtree
     */
    val headline5: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

    /**
     * Font size: 20
     * Font weight: Regular
     * Font family: Figtree
     */
    val body1: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

    /**
     * Font size: 18
     * Font weight: Regular
     * Font family: Figtree
     */
    val body2: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

    /**
     * Font size: 16
     * Font weight: Regular
     * Font family: Figtree
     */
    val body3: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

    /**
     * Font size: 14
     * Font weight: Regular
     * Font family: Figtree
     */
    val body4: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

    /**
     * Font size: 18.5
     * Font weight: Bold
     * Font family: Figtree
     */
    val action1: TextStyle = TextStyle(
        fontSize = 18.5.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

    /**
     * Font size: 14
     * Font weight: Semi-bold
     * Font family: Figtree
     */
    val action2: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

    /**
     * Font size: 14
     * Font weight: Medium
     * Font family: Figtree
     */
    val caption: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

    /**
     * Font size: 12
     * Font weight: Medium
     * Font family: Figtree
     */
    val captionSmall: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    ),

        /**
     * Font size: 18
     * Font weight: Semi-Bold
     * Font family: Figtree
     * Underlined.
     */
    val link1: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
        textDecoration = TextDecoration.Underline
    ),

    /**
     * Font size: 18
     * Font weight: Regular
     * Font family: Figtree
     * Underlined.
     */
    val link2: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
        textDecoration = TextDecoration.Underline
    ),

    /**
     * Font size: 16
     * Font weight: Medium
     * Font family: Figtree
     * Underlined.
     */
    val link3: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
        textDecoration = TextDecoration.Underline
    ),

    /**
     * Font size: 14
     * Font weight: Semi-bold
     * Font family: Figtree
     * Underlined.
     */
    val link4: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
        textDecoration = TextDecoration.Underline
    ),

    /**
     * Font size: 14
     * Font weight: Regular
     * Font family: Figtree
     * Underlined.
     */
    val link5: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
        textDecoration = TextDecoration.Underline
    ),

    /**
     * Font size: 17
     * Font weight: Medium
     * Font family: Figtree
     */
    val old_subHeadline1: TextStyle = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = figtreeFontFamily,
        fontFeatureSettings = "tnum",
    )
)
