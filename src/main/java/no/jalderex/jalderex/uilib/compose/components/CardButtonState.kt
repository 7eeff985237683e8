/*
 * Holds all the inputs one card button needs and derives its colours, padding, border and row
 * layout from them on each composition. The colour and padding functions read theme locals, so
 * they must be called from composable code. ButtonLayout draws an optional leading icon, a text
 * column that takes the spare width, and an optional trailing accessory. The disabled alpha dims
 * most colours and both images, while a pressed button switches to the selected background at full
 * opacity.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography

/**
 * Snapshot of one card button's inputs. Each function derives one visual attribute from it; a
 * disabled button is dimmed to 0.3 alpha throughout, like the other button states.
 */
data class CardButtonState(
    val titleText: UiText,
    val isDisabled: Boolean,
    val isPressed: Boolean,
    val isAccessoryEmpty: Boolean,
    val isSelected: Boolean,
    val subtitleText: UiText?,
    val statusText: UiText?,
    @DrawableRes val iconResId: Int?,
    @DrawableRes val accessoryIconResId: Int?,
    val accessoryText: UiText?,
    val iconSize: Dp?,
    val onClick: () -> Unit,
) {
    /**
     * This is a getter, so it always follows isDisabled; a disabled button gets 0.3, and copy sets
     * each colour's alpha to 0.3 rather than scaling it.
     */
    private val alpha get() = if (isDisabled) 0.3f else 1f

    /**
     * Pressed wins over disabled, so a pressed disabled button shows backgroundSelected with no
     * dimming.
     */
    @Composable
    fun backgroundColor(): Color =
        if (isPressed) localColors.backgroundSelected else localColors.backgroundElevated.copy(alpha = alpha)

    @Composable
    fun contentColor(): Color = localColors.labelPrimary.copy(alpha = alpha)

    /**
     * Horizontal padding uses the theme's large step and vertical padding the medium step, both
     * read from the current theme.
     */
    @Composable
    fun contentPadding(): PaddingValues =
        PaddingValues(horizontal = localDimensions.large, vertical = localDimensions.medium)

    /**
     * Only a selected button has a border.
     */
    @Composable
    fun borderStroke(): BorderStroke? =
        if (isSelected) BorderStroke(2.dp, localColors.borderSecondary.copy(alpha = alpha)) else null

    /**
     * Lays the row out left to right; only the text column has a weight, so the icon and accessory
     * keep their own sizes.
     */
    @Composable
    fun ButtonLayout() {
        // defaultMinSize keeps the row at least 28 dp tall even when it holds only a one-line
        // title.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 28.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The icon and its trailing spacer are added together, so no gap is left when
            // iconResId is null.
            iconResId?.let {
                // iconSize, when given, overrides the theme's xlarge size; a null
                // contentDescription means the image has no description for accessibility.
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize ?: localDimensions.xlarge)
                        .alpha(alpha),
                )
                Spacer(modifier = Modifier.width(localDimensions.large))
            }
            // Weight 1 gives the column whatever width remains after the icon and accessory are
            // measured.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = titleText.asAnnotatedString(isDisabled),
                    style = localTypography.headline4,
                    overflow = TextOverflow.Ellipsis,
                )
                subtitleText?.let {
                    Text(
                        text = it.asAnnotatedString(isDisabled),
                        style = localTypography.body4,
                    )
                }
                // Status text is the only line with an explicit colour, the secondary label
                // colour, dimmed like the rest.
                statusText?.let {
                    Text(
                        text = it.asAnnotatedString(isDisabled),
                        style = localTypography.captionSmall,
                        color = localColors.labelSecondary.copy(alpha = alpha),
                    )
                }
            }
            // Accessory text wins over the accessory icon; a button shows at most one of them.
            if (!isAccessoryEmpty && accessoryText != null) {
                // When isAccessoryEmpty is true, accessoryText is ignored and the else branch may
                // show accessoryIconResId instead.
                Spacer(modifier = Modifier.width(localDimensions.small))
                Text(
                    text = accessoryText.asAnnotatedString(isDisabled),
                    style = localTypography.action2,
                    color = localColors.labelAccent.copy(alpha = alpha),
                    maxLines = 1,
                )
            } else {
                // With neither accessory text nor icon, nothing follows the column, not even the
                // small spacer.
                accessoryIconResId?.let {
                    Spacer(modifier = Modifier.width(localDimensions.small))
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier
                            .size(localDimensions.xlarge)
                            .alpha(alpha),
                    )
                }
            }
        }
    }
}
