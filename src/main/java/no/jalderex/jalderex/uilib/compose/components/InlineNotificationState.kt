/*
 * Builds the visual parts of an inline notification from one immutable state. ButtonLayout lays
 * out a single row: an optional tinted 24dp icon, a column with the main text and an optional
 * second line, then an optional button label pushed to the end. The other composable helpers
 * derive the background, border, content colour and padding from the variant and the isSolid flag.
 * A solid notification gets a filled background and no border, and an outlined one gets a
 * transparent background with a 1dp border. Every helper reads theme values, so each must be
 * called from inside a composition.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

data class InlineNotificationState(
    val textOne: UiText,
    val variant: InlineNotificationVariant,
    val isSolid: Boolean,
    val isPressed: Boolean,
    val textTwo: UiText?,
    @DrawableRes
    val iconResId: Int?,
    val buttonText: UiText?,
) {
    @Composable
    fun ButtonLayout() {
        // The first text drops from two lines to one under large font scaling; for example, a
        // scale of 1.5 gives 1 line and a scale of 1.0 gives 2 lines.
        val fontScale = LocalDensity.current.fontScale
        val maxLinesWithTwoTextsOne = if (fontScale > 1.4f) 1 else 2

        // With a button label present, items are centred vertically. Without one, they align to
        // the top so a two-line text lines up with the icon's top edge.
        Row(
            modifier = Modifier.defaultMinSize(minHeight = 34.dp),
            verticalAlignment = if (buttonText != null) Alignment.CenterVertically else Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(LocalDimensions.large, Alignment.Start)
        ) {
            if (iconResId != null) {
                // The icon tint follows the variant, and CAUTION borrows the warning border colour
                // rather than a label colour.
                val iconTint = when (variant) {
                    InlineNotificationVariant.INFORMATION -> LocalColors.labelInformation
                    InlineNotificationVariant.CAUTION -> LocalColors.borderWarning
                    InlineNotificationVariant.ERROR -> LocalColors.labelCritical
                }
                Image(
                    painterResource(id = iconResId),
                    contentDescription = when (variant) {
                        InlineNotificationVariant.INFORMATION -> "Information icon"
                        InlineNotificationVariant.CAUTION -> "Warning icon"
                        InlineNotificationVariant.ERROR -> "Error icon"
                    },
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(iconTint)
                )
            }
            // Weight 1 against the spacer's tiny weight gives this column practically all width
            // left after the icon and button label are measured.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(LocalDimensions.medium),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = textOne.asString(),
                    style = localTypography.caption,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLinesWithTwoTextsOne,
                )
                if (textTwo != null) {
                    // The optional second line is always capped at one line, whatever the font
                    // scale.
                    Text(
                        text = textTwo.asString(),
                        style = localTypography.caption,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // Near-zero weight spacer pushes the button text to the end of the row
            Spacer(Modifier.weight(0.00000001f))
            if (buttonText != null) {
                // The link style is recoloured to the primary label colour, so the button label
                // does not take the content colour from contentColor().
                val textStyle = localTypography.link4
                    .copy(color = LocalColors.labelPrimary)
                Text(
                    text = buttonText.asString(),
                    style = textStyle,
                )
            }
        }
    }

    @Composable
    fun backgroundColor(): Color {
        return when {
            // Only solid variants get a fill, and every non-solid variant falls through to
            // Transparent.
            variant == InlineNotificationVariant.INFORMATION && isSolid ->
                LocalColors.backgroundInformation
            variant == InlineNotificationVariant.CAUTION && isSolid ->
                LocalColors.backgroundWarning
            variant == InlineNotificationVariant.ERROR && isSolid ->
                LocalColors.backgroundCritical
            else -> Color.Transparent
        }
    }

    @Composable
    fun borderStroke(): BorderStroke? {
        // A solid notification has no border. Only outlined ones get a 1dp stroke in the variant's
        // border colour.
        if (isSolid) return null
        val color = when (variant) {
            InlineNotificationVariant.INFORMATION -> LocalColors.borderInformation
            InlineNotificationVariant.CAUTION -> LocalColors.borderWarning
            InlineNotificationVariant.ERROR -> LocalColors.borderCritical
        }
        return BorderStroke(
            width = 1.dp,
            color = color
        )
    }

    @Composable
    fun contentColor(): Color {
        // Only solid CAUTION switches to the opposite label colour. Outlined CAUTION and every
        // other case keep the primary label colour.
        return if (variant == InlineNotificationVariant.CAUTION && isSolid) {
            LocalColors.labelOpposite
        } else {
            LocalColors.labelPrimary
        }
    }

    @Composable
    fun contentPadding(): PaddingValues {
        // Padding is fixed and does not depend on the variant or on isSolid.
        return PaddingValues(horizontal = LocalDimensions.large, vertical = LocalDimensions.medium)
    }

}
