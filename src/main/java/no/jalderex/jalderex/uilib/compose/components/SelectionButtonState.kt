/*
 * Describes one radio-style selection button as immutable data and draws its row content from that
 * data. ButtonLayout lays out a radio image, a title with optional support text, and an optional
 * trailing icon. contentColor, backgroundColor, contentPadding and borderStroke supply the
 * surrounding container's colours, spacing and selection border. isDisabled dims every image and
 * colour to 0.3 alpha instead of 1, and showShimmer is passed to the same modifier on each drawn
 * image and text. Every member reads theme values from composition locals, so each must be called
 * inside a composition.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.showShimmerNoAlpha
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography

data class SelectionButtonState(
    val titleText: UiText,
    val isSelected: Boolean,
    val isDisabled: Boolean,
    val isPressed: Boolean,
    val showShimmer: Boolean,
    val supportText: UiText?,
    @DrawableRes val accessoryIconResId: Int?,
    val onClick: () -> Unit,
) {
    @Composable
    fun ButtonLayout() {
        // The outer row fills the available width and is at least 28 dp tall, so a row with only
        // short text still keeps a fixed minimum height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 28.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The radio image depends only on isSelected. Its null content description marks it as
            // decorative for accessibility services.
            Image(
                painter = painterResource(
                    if (isSelected) {
                        R.drawable.radio_button_selected
                    } else {
                        R.drawable.radio_button
                    },
                ),
                contentDescription = null,
                modifier =
                    Modifier
                        .padding(end = LocalDimensions.current.large)
                        .size(LocalDimensions.current.xlarge)
                        .alpha(if (isDisabled) 0.3f else 1f)
                        .showShimmerNoAlpha(showShimmer),
            )

            // Weight 1f gives this inner row the width left after the radio image and any
            // accessory, so a long title ellipsizes instead of pushing the accessory off the row.
            Row(
                modifier =
                    Modifier
                        .weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = titleText.asAnnotatedString(isDisabled),
                    style = LocalTypography.current.headline4,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier =
                        Modifier
                            .showShimmerNoAlpha(showShimmer),
                )

                // The support text and its leading spacer are emitted only when supportText is
                // non-null.
                supportText?.let {
                    Spacer(modifier = Modifier.width(LocalDimensions.current.small))
                    Text(
                        text = it.asAnnotatedString(isDisabled),
                        style = LocalTypography.current.captionSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier =
                            Modifier
                                .showShimmerNoAlpha(showShimmer),
                    )
                }
            }

            // The 0.1f spacer shares leftover width with the text row in a 1 to 0.1 ratio. For
            // example, 220 dp left over gives the text row 200 dp and the spacer 20 dp, which
            // moves the icon toward the end.
            accessoryIconResId?.let {
                Spacer(modifier = Modifier.weight(0.1f))
                Spacer(modifier = Modifier.width(LocalDimensions.current.small))
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(LocalDimensions.current.xlarge)
                            .alpha(if (isDisabled) 0.3f else 1f)
                            .showShimmerNoAlpha(showShimmer),
                )
            }
        }
    }

    /**
     * Uses the same 0.3 versus 1 alpha rule as the images, so a disabled button fades uniformly.
     */
    @Composable
    fun contentColor() = LocalColors.current.labelPrimary.copy(alpha = if (isDisabled) 0.3f else 1f)

    @Composable
    fun backgroundColor() = LocalColors.current.backgroundElevated.copy(alpha = if (isDisabled) 0.3f else 1f)

    @Composable
    fun contentPadding(): PaddingValues =
        PaddingValues(
            horizontal = LocalDimensions.current.large,
            vertical = LocalDimensions.current.medium,
        )

    /**
     * Returns a 2 dp border only while selected, dimmed when also disabled. Unselected states
     * return null, so no stroke is supplied.
     */
    @Composable
    fun borderStroke() =
        if (isSelected) {
            BorderStroke(
                width = 2.dp,
                color = LocalColors.current.borderSecondary.copy(alpha = if (isDisabled) 0.3f else 1f),
            )
        } else {
            null
        }
}
