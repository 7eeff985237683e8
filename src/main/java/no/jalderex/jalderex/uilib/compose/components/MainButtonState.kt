/*
 * Maps a button's variant, size, padding, loading, disabled and pressed flags to Compose styling
 * and content. The background, border, content colour and padding functions return values for a
 * button container to apply. ButtonLayout draws the inner content: either a loading animation or a
 * single-line label with an optional trailing icon. The loading path goes through
 * LoadingAnimation, which picks JalderexProgress or CircularProgress, and the icon tint comes from
 * contentColor. Every function is @Composable, and most read theme values from LocalColors,
 * LocalDimensions or localTypography.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import no.jalderex.jalderex.uilib.compose.nonScaled
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

internal data class MainButtonState(
    val text: String,
    val variant: MainButtonVariant,
    val size: ButtonSize,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val isLoading: Boolean,
    val isDisabled: Boolean,
    val isNonScaled: Boolean,
    @DrawableRes val iconResId: Int?,
    val isPressed: Boolean,
) {
    @Composable
    fun backgroundColor(): Color {
        // Disabled fades only the resting colour to 30% alpha. Pressed colours skip the fade, so a
        // pressed disabled button is drawn at full strength.
        val disableOpacity = if (isDisabled) 0.3f else 1f

        return when (variant) {
            // The pressed PRIMARY colour is a fixed literal rather than a theme colour, so theme
            // changes do not affect it.
            MainButtonVariant.PRIMARY -> if (isPressed) Color(0xFF9C380E) else LocalColors.backgroundAccent.copy(alpha = disableOpacity)
            MainButtonVariant.SECONDARY -> if (isPressed) LocalColors.backgroundSelected else LocalColors.backgroundPrimary.copy(alpha = disableOpacity)
            // TERTIARY is never faded. It stays transparent unless it is BIG and pressed.
            MainButtonVariant.TERTIARY -> if (size == ButtonSize.BIG && isPressed) LocalColors.backgroundSelected else Color.Transparent
            MainButtonVariant.CRITICAL -> if (isPressed) LocalColors.backgroundCritical else LocalColors.backgroundPrimary.copy(alpha = disableOpacity)
        }
    }

    @Composable
    fun borderStroke(): BorderStroke? {
        // Only SECONDARY (1dp) and CRITICAL (2dp) get a border. Every other variant returns null.
        val disableOpacity = if (isDisabled) 0.3f else 1f

        return when (variant) {
            MainButtonVariant.SECONDARY -> BorderStroke(1.dp, LocalColors.borderSecondary.copy(alpha = disableOpacity))
            MainButtonVariant.CRITICAL -> BorderStroke(2.dp, LocalColors.borderCritical.copy(alpha = disableOpacity))
            else -> null
        }
    }

    @Composable
    fun contentColor(): Color {
        // Loading also fades content, unlike background and border, which react only to
        // isDisabled. For example, a loading, enabled PRIMARY button has background alpha 1 but
        // content alpha 0.3.
        val disableOpacity = if (isLoading || isDisabled) 0.3f else 1f
        return when {
            // Small and medium TERTIARY switch to borderInformation when pressed. BIG TERTIARY
            // falls through to the else branch.
            variant == MainButtonVariant.TERTIARY && (size == ButtonSize.MEDIUM || size == ButtonSize.SMALL) -> {
                (if (isPressed) LocalColors.borderInformation else LocalColors.labelPrimary).copy(alpha = disableOpacity)
            }
            variant == MainButtonVariant.CRITICAL -> LocalColors.labelCritical.copy(alpha = disableOpacity)
            else -> LocalColors.labelPrimary.copy(alpha = disableOpacity)
        }
    }

    @Composable
    fun contentPadding(): PaddingValues {
        // Small and medium TERTIARY drop all padding. horizontalPadding and verticalPadding
        // therefore apply only to BIG TERTIARY and the other variants.
        return if (variant == MainButtonVariant.TERTIARY && size != ButtonSize.BIG) {
            PaddingValues(horizontal = 0.dp, vertical = 0.dp)
        } else {
            PaddingValues(horizontal = horizontalPadding, vertical = verticalPadding)
        }
    }

    @Composable
    fun ButtonLayout() {
        // Small and medium TERTIARY never use LoadingAnimation while loading. They keep the label
        // and, when iconResId is set, swap the icon for a spinner further down. Without an icon,
        // their only loading cue is the faded content colour.
        if (isLoading && !(variant == MainButtonVariant.TERTIARY && (size == ButtonSize.MEDIUM || size == ButtonSize.SMALL))) {
            LoadingAnimation()
        } else {
            val typography = localTypography
            Text(
                text = text,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = when {
                    // TERTIARY uses a link style chosen by size, and every other variant uses
                    // action1. When isNonScaled is set, the chosen style is then replaced by its
                    // nonScaled form.
                    variant == MainButtonVariant.TERTIARY && size == ButtonSize.BIG -> typography.link1
                    variant == MainButtonVariant.TERTIARY && size == ButtonSize.MEDIUM -> typography.link3
                    variant == MainButtonVariant.TERTIARY && size == ButtonSize.SMALL -> typography.link4
                    else -> typography.action1
                }.let { if (isNonScaled) it.nonScaled else it },
            )

            // The icon sits after the label, with start padding that is tighter for TERTIARY and
            // tightest for small TERTIARY.
            iconResId?.let { iconId ->
                val startPadding = when {
                    variant == MainButtonVariant.TERTIARY && size == ButtonSize.SMALL -> LocalDimensions.xsmall
                    variant == MainButtonVariant.TERTIARY -> LocalDimensions.small
                    else -> LocalDimensions.large
                }
                // Medium and small TERTIARY get fixed 20dp and 16dp icons. All other cases use the
                // theme's xlarge dimension.
                val iconSize = when {
                    variant == MainButtonVariant.TERTIARY && size == ButtonSize.MEDIUM -> 20.dp
                    variant == MainButtonVariant.TERTIARY && size == ButtonSize.SMALL -> 16.dp
                    else -> LocalDimensions.xlarge
                }
                // Here isLoading can only be true for small or medium TERTIARY, because every
                // other loading button took the LoadingAnimation branch.
                if (isLoading) {
                    CircularProgressIndicator(
                        color = LocalColors.labelPrimary,
                        strokeWidth = 2.dp,
                        modifier = Modifier
                            .padding(start = startPadding)
                            .size(iconSize),
                    )
                } else {
                    Image(
                        painter = painterResource(id = iconId),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = startPadding)
                            .size(iconSize),
                        colorFilter = ColorFilter.tint(contentColor()),
                    )
                }
            }
        }
    }

    @Composable
    fun LoadingAnimation() {
        // The when takes the first matching branch, so the TERTIARY checks must come before the
        // size-only checks for each size.
        when {
            size == ButtonSize.BIG && variant == MainButtonVariant.TERTIARY -> CircularProgress()
            size == ButtonSize.BIG -> JalderexProgress()
            size == ButtonSize.MEDIUM && variant == MainButtonVariant.TERTIARY -> { /* do nothing */ }
            size == ButtonSize.MEDIUM -> JalderexProgress()
            size == ButtonSize.SMALL && variant == MainButtonVariant.TERTIARY -> { /* do nothing */ }
            size == ButtonSize.SMALL -> CircularProgress()
        }
    }

    @Composable
    fun JalderexProgress() {
        // CRITICAL buttons draw progress in labelCritical, and all others use labelPrimary.
        val trackColor = if (variant == MainButtonVariant.CRITICAL) LocalColors.labelCritical else LocalColors.labelPrimary

        // The width is fixed at 200dp regardless of horizontalPadding or the button's own size.
        JalderexProgressCompose(
            Modifier.width(200.dp),
            trackColor,
        )
    }

    @Composable
    fun CircularProgress() {
        val trackColor = if (variant == MainButtonVariant.CRITICAL) LocalColors.labelCritical else LocalColors.labelPrimary

        CircularProgressIndicator(
            strokeWidth = 3.dp,
            color = trackColor,
            modifier = Modifier.size(24.dp),
        )
    }
}
