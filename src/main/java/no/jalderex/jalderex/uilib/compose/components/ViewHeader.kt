/*
 * Draws a one-line header with a centered title and optional end text or icon, in two passes. On
 * the first composition TitleText and EndContent draw unstyled copies whose layout callbacks write
 * their pixel sizes into two remembered states. Once both sizes exist, ViewHeader converts them to
 * dp and draws the final title and end content. The extension functions at the end are the only
 * readers and writers of those states.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.AppTypography
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun ViewHeader(
    titleText: UiText,
    modifier: Modifier = Modifier,
    endText: UiText? = null,
    @DrawableRes endIcon: Int? = null,
    onEndIconClick: (() -> Unit)? = null
) {
    val typography = localTypography
    val dimensions = LocalDimensions
    val colors = LocalColors
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 44.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        val density = LocalDensity.current
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        // Pixel sizes from the measuring pass, null until reported. They are remembered without
        // keys, so once set they stay for as long as this call stays in composition.
        val width = remember { mutableStateOf<IntSize?>(null) }
        val endWidth = remember { mutableStateOf<IntSize?>(null) }

        // Measured title width plus 16dp of slack: 184px at density 2 gives 92dp + 16dp = 108dp.
        // It stays null until the first pass reports.
        val titleWidth = remember(width.getTitleSize()) { width.getTitleSize()?.let { with(density) { it.width.toDp() } + 16.dp } }
        // End width plus 8dp. With neither endText nor endIcon nothing would ever report a size,
        // so 0dp lets the final pass start.
        val endContentWidth = remember(endWidth.getEndSize()) { endWidth.getEndSize()?.let { with(density) { it.width.toDp() } + 8.dp } }
            ?: if (endText == null && endIcon == null) 0.dp else null

        // First pass measures title and end content; once both sizes are known the final layout is drawn
        if (titleWidth != null && endContentWidth != null) {
            // Subtracts the end content width twice, once for each side, so a centered title stays
            // clear of it: a 360dp screen with 60dp of end content leaves 240dp.
            val maxTitleWidth = screenWidth - endContentWidth - endContentWidth
            // A title that fits stays centered across the full width with no padding. A longer one
            // gets small start padding and end padding equal to the end content width, so a 260dp
            // title against 240dp sits left of the end content.
            val startPadding = if (titleWidth < maxTitleWidth) 0.dp else dimensions.small
            val endPadding = if (titleWidth < maxTitleWidth) 0.dp else endContentWidth
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(
                    text = titleText.asAnnotatedString(),
                    modifier = Modifier
                        .padding(start = startPadding, end = endPadding),
                    color = colors.labelPrimary,
                    style = typography.headline3
                )
            }
            if (endText != null) {
                // The outer Box places this at CenterEnd over the title box. End text and icon
                // both call onEndIconClick, and with a null callback a tap does nothing.
                Text(
                    text = endText.asAnnotatedString(),
                    modifier = Modifier
                        .padding(start = dimensions.small)
                        .clickable { onEndIconClick?.invoke() },
                    color = colors.labelPrimary,
                    style = typography.headline3,
                    textAlign = TextAlign.End
                )
            } else if (endIcon != null) {
                Image(painter = painterResource(endIcon), contentDescription = null,
                    modifier = Modifier
                        .padding(start = dimensions.small)
                        .clickable { onEndIconClick?.invoke() })
            }
        } else {
            // Measuring pass: both children draw stacked in the outer Box and report their sizes,
            // which recomposes into the branch above.
            TitleText(titleText, typography, width)
            EndContent(endText, typography, endIcon, endWidth)
        }
    }
}

@Composable
private fun TitleText(
    titleText: UiText,
    typography: AppTypography,
    width: MutableState<IntSize?>
) {
    // onTextLayout gives the laid-out size in pixels for ViewHeader's width calculation.
    Text(
        text = titleText.asAnnotatedString(),
        style = typography.headline3,
        onTextLayout = { result -> width.setTitleSize(result.size) }
    )
}


@Composable
private fun EndContent(
    endText: UiText?,
    typography: AppTypography,
    @DrawableRes endIcon: Int?,
    endWidth: MutableState<IntSize?>
) {
    if (endText != null) {
        Text(
            text = endText.asAnnotatedString(),
            style = typography.headline3,
            onTextLayout = { result -> endWidth.setEndSize(result.size) }
        )
    } else if (endIcon != null) {
        // An image has no text layout callback, so onSizeChanged reports its size instead.
        Image(painter = painterResource(endIcon), contentDescription = null,
            modifier = Modifier
                .onSizeChanged {endWidth.setEndSize(it)})
    }
}
@Preview(
    backgroundColor = 0xFF121B20,
    showBackground = true
)
/**
 * The doubled font scale widens the title and can push it into the padded layout.
 */
@Preview(
    backgroundColor = 0xFF121B20,
    showBackground = true,
    fontScale = 2.0f
)
@Composable
fun ViewHeaderIconPreview() {
    ViewHeader(
        titleText = UiText.UiAnnotatedString(value = "Select station", color = LocalColors.labelPrimary),
        endIcon = R.drawable.fai_xmark
    )
}
@Preview(
    backgroundColor = 0xFF121B20,
    showBackground = true
)
@Preview(
    backgroundColor = 0xFF121B20,
    showBackground = true,
    fontScale = 2.0f
)
@Composable
fun ViewHeaderPreview() {
    ViewHeader(
        titleText = UiText.UiAnnotatedString(value = "Select station", color = LocalColors.labelPrimary),
        endText = UiText.UiAnnotatedString(value = "Cancel", color = LocalColors.labelAccent),
    )
}

/**
 * The title and end accessors do the same read and write of the state's value, and the names only
 * mark which state a call site uses.
 */
private fun MutableState<IntSize?>.getTitleSize() = this.value

private fun MutableState<IntSize?>.setTitleSize(size: IntSize) {
    this.value = size
}

private fun MutableState<IntSize?>.getEndSize() = this.value

private fun MutableState<IntSize?>.setEndSize(size: IntSize) {
    this.value = size
}
