/*
 * Holds the station texts, padding and disabled/pressed flags for a route button that shows a from
 * station, an arrow and a to station, and derives the button's colors, border and padding from
 * them. The color helpers read theme values from LocalColors, so they must be called during
 * composition. A disabled button uses 0.3 alpha for its background, content tint and border. Only
 * the pressed flag decides whether any background shows. ButtonLayout emits its three children
 * without a container, so the caller's layout arranges them.
 */
package braroZa.components.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.theme.*

data class TravelRouteButtonState(
    val fromStationText: UiText,
    val toStationText: UiText,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val isDisabled: Boolean,
    val isPressed: Boolean
) {
    @Composable
    fun backgroundColor(): Color {
        // Disabled buttons are drawn at reduced opacity
        val alpha = if (isDisabled) 0.3f else 1.0f

        // A pressed, disabled button gets backgroundSelected at 0.3 alpha; an unpressed button
        // stays transparent whatever isDisabled is.
        return when {
            isPressed -> LocalColors.backgroundSelected.copy(alpha = alpha)
            else -> Color.Transparent
        }
    }

    @Composable
    fun contentPadding(): PaddingValues = PaddingValues(
        horizontal = horizontalPadding,
        vertical = verticalPadding
    )

    @Composable
    fun contentColor() = LocalColors.labelPrimary.copy(
        alpha = if (isDisabled) 0.3f else 1.0f
    )

    @Composable
    fun borderStroke(): BorderStroke? {
        val alpha = if (isDisabled) 0.3f else 1.0f

        // The 2 dp border is always returned, and only its alpha depends on isDisabled.
        return BorderStroke(2.dp, LocalColors.borderElevated.copy(alpha = alpha))
    }

    @Composable
    fun ButtonLayout() {
        // Both station labels are limited to one line and ellipsized, so long names are cut short
        // instead of wrapping.
        Text(
            text = fromStationText.asAnnotatedString(),
            style = LocalTypography.action2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        Image(
            modifier = Modifier
                .padding(horizontal = LocalDimensions.small)
                .size(16.dp * LocalConfiguration.current.fontScale),
            painter = painterResource(id = R.drawable.fai_arrow_right),
            colorFilter = ColorFilter.tint(contentColor()),
            contentDescription = stringResource(R.string.station_to_label_space)
        )

        Text(
            text = toStationText.asAnnotatedString(),
            style = LocalTypography.action2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
