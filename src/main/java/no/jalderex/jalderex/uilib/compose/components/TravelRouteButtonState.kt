/*
 * Describes the look of a button that shows a route from one station to another. It holds the two
 * station labels, the padding and a disabled flag, and works out from them the content padding, a
 * dimmed or full content colour, a transparent background and a 2dp border. The colour helpers
 * read theme composition locals, so they only work when called during composition. ButtonLayout
 * emits the origin text, an arrow icon and the destination text one after another, and leaves
 * their arrangement to the caller's layout.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography

data class TravelRouteButtonState(
    val fromStationText: UiText,
    val toStationText: UiText,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val isDisabled: Boolean,
    val isPressed: Boolean
) {
    @Composable
    fun contentPadding() = PaddingValues(horizontal = horizontalPadding, vertical = verticalPadding)

    @Composable
    @ReadOnlyComposable
    fun contentColor() = localColors.labelPrimary.copy(alpha = if (isDisabled) .3f else 1f)

    @Composable
    @ReadOnlyComposable
    fun backgroundColor() = Color.Transparent

    /**
     * The border dims by the same 0.3 alpha rule as the content, so a disabled button fades as a
     * whole.
     */
    @Composable
    @ReadOnlyComposable
    fun borderStroke() =
        BorderStroke(
            width = 2.dp,
            color = localColors.borderElevated.copy(alpha = if (isDisabled) .3f else 1f)
        )

    @Composable
    fun ButtonLayout() {
        // One line with an ellipsis keeps a long station name from wrapping and pushing the arrow
        // out of line.
        Text(
            text = fromStationText.asAnnotatedString(),
            style = localTypography.action2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The icon size is multiplied by the font scale, so it grows with the text. At fontScale
        // 1.5, 16dp becomes 24dp. The string resource gives screen readers a spoken label between
        // the two station names.
        Image(
            painter = painterResource(R.drawable.fai_arrow_right),
            contentDescription = stringResource(R.string.station_to_label_space),
            modifier =
                Modifier
                    .padding(horizontal = localDimensions.small)
                    .size(16.dp * LocalConfiguration.current.fontScale),
            colorFilter = contentColor().let { ColorFilter.tint(it) }
        )
        Text(
            text = toStationText.asAnnotatedString(),
            style = localTypography.action2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
