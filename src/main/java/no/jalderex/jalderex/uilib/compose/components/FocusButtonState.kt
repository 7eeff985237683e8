/*
 * Turns one immutable button state into what a focus button draws: its children, background,
 * border, content color and padding. Each composable helper reads theme colors from LocalColors
 * and picks a result from the variant, isSolid and isPressed flags. A disabled state applies 0.3
 * alpha to every colored result. The helpers share no state besides the data fields, so callers
 * may use any subset of them within composition.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

data class FocusButtonState(
    val text: String,
    val variant: FocusButtonVariant,
    val isSolid: Boolean,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val isLoading: Boolean,
    val isDisabled: Boolean,
    @DrawableRes
    val iconResId: Int?,
    val isPressed: Boolean,
) {
    /**
     * Emits the text and the optional icon as sibling children (or a progress indicator while
     * loading), so the caller's layout scope decides how they are arranged.
     */
    @Composable
    fun ButtonLayout() {
        // While loading, only a 16dp spinner in the content color is shown, and the early return
        // skips the label and icon.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = contentColor(),
            )
            return
        }
        // The label is kept to a single line and ellipsized rather than wrapped, so long text
        // cannot grow the button's height.
        Text(
            text = text,
            style = localTypography.action2,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )

        // The optional icon follows the label with a small start gap. It is decorative, with no
        // content description, and takes the same tint as the text, so disabling also dims it.
        if (iconResId != null) {
            Image(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier =
                    Modifier
                        .padding(start = LocalDimensions.small)
                        .size(16.dp),
                colorFilter = ColorFilter.tint(contentColor()),
            )
        }
    }

    @Composable
    fun backgroundColor(): Color {
        val alpha = if (isDisabled) 0.3f else 1f

        // Branch order matters: pressed is tested before solid. For example, an ACCENT button that
        // is both solid and pressed gets the fixed pressed color, not backgroundAccent. Unmatched
        // combinations fall through to a transparent background.
        return when {
            // Secondary selected
            variant == FocusButtonVariant.DEFAULT && isPressed ->
                LocalColors.backgroundSelected.copy(alpha = alpha)

            // Secondary solid
            isSolid && variant == FocusButtonVariant.DEFAULT ->
                LocalColors.backgroundSecondary.copy(alpha = alpha)

            // Accent selected
            variant == FocusButtonVariant.ACCENT && isPressed ->
                Color(0xFF9C380E).copy(alpha = alpha)

            // Accent solid
            isSolid && variant == FocusButtonVariant.ACCENT ->
                LocalColors.backgroundAccent.copy(alpha = alpha)

            // Secondary unselected, Accent outline, Accent unselected
            else -> Color.Transparent
        }
    }

    @Composable
    fun borderStroke(): BorderStroke? {
        val alpha = if (isDisabled) 0.3f else 1f

        // DEFAULT uses the elevated border color, and every other variant uses the accent border
        // color.
        val borderElevated =
            when (variant) {
                FocusButtonVariant.DEFAULT -> LocalColors.borderElevated
                else -> LocalColors.borderAccent
            }

        // isPressed plays no part here. Non-solid DEFAULT or ACCENT buttons get a 2dp border and
        // solid DEFAULT a 1dp border. Everything else, including solid ACCENT, gets no border.
        return when {
            // Secondary unselected
            variant == FocusButtonVariant.DEFAULT && !isSolid ->
                BorderStroke(2.dp, borderElevated.copy(alpha = alpha))

            // Secondary solid
            variant == FocusButtonVariant.DEFAULT && isSolid ->
                BorderStroke(1.dp, borderElevated.copy(alpha = alpha))

            // Accent outline, Accent selected
            variant == FocusButtonVariant.ACCENT && !isSolid ->
                BorderStroke(2.dp, borderElevated.copy(alpha = alpha))

            // Accent solid
            else -> null
        }
    }

    @Composable
    fun contentColor(): Color {
        // Variant and pressed state are ignored, so a disabled button's content color is
        // labelPrimary at 0.3 alpha.
        val alpha = if (isDisabled) 0.3f else 1f

        return LocalColors.labelPrimary.copy(alpha = alpha)
    }

    @Composable
    fun contentPadding(): PaddingValues =
        PaddingValues(
            horizontal = horizontalPadding,
            vertical = verticalPadding,
        )
}
