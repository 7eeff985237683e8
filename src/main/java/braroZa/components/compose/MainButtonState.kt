/*
 * Renders a main button from one immutable snapshot of its settings: variant, size, loading,
 * disabled, pressed and an optional icon. ButtonLayout either shows a loading animation or a
 * single-line label with an optional trailing icon. LoadingAnimation picks a spinner or
 * JalderexProgressCompose by size and variant. The colour, border and padding helpers read the
 * same fields plus theme values, so they must be called from composable code. Disabled lowers
 * alpha to 0.3 in the non-pressed filled backgrounds, the borders and the content colour.
 */
package braroZa.components.compose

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
import braroZa.components.views.JalderexProgressCompose
import no.jalderex.jalderex.uilib.compose.nonScaled
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

/**
 * horizontalPadding and verticalPadding only take effect through contentPadding, which drops them
 * for tertiary MEDIUM and SMALL.
 */
data class MainButtonState(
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
    fun ButtonLayout() {
        // Tertiary MEDIUM and SMALL never swap the label for an animation; the text stays and
        // contentColor dims it. Tertiary BIG while loading goes to LoadingAnimation and gets
        // CircularProgress.
        if (isLoading && !(variant == MainButtonVariant.TERTIARY && (size == ButtonSize.MEDIUM || size == ButtonSize.SMALL))
        ) {
            LoadingAnimation()
        } else {
            Text(
                text = text,
                style =
                    if (variant == MainButtonVariant.TERTIARY && size == ButtonSize.BIG) {
                        if (isNonScaled) localTypography.link1.nonScaled else localTypography.link1
                    } else if (variant == MainButtonVariant.TERTIARY && size == ButtonSize.MEDIUM) {
                        if (isNonScaled) localTypography.link3.nonScaled else localTypography.link3
                    } else if (variant == MainButtonVariant.TERTIARY && size == ButtonSize.SMALL) {
                        if (isNonScaled) localTypography.link4.nonScaled else localTypography.link4
                    } else {
                        if (isNonScaled) localTypography.action1.nonScaled else localTypography.action1
                    },
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
            // The icon sits after the text, because its padding is applied on the start side.
            iconResId?.let {
                val iconPadding =
                    when {
                        // SMALL is checked before the general tertiary case, so tertiary SMALL
                        // gets xsmall while tertiary MEDIUM and BIG get small.
                        variant == MainButtonVariant.TERTIARY && size == ButtonSize.SMALL -> localDimensions.xsmall
                        variant == MainButtonVariant.TERTIARY -> localDimensions.small
                        else -> localDimensions.large
                    }
                val iconSize =
                    when {
                        // Tertiary BIG matches neither branch and gets xlarge like the other
                        // variants.
                        variant == MainButtonVariant.TERTIARY && size == ButtonSize.MEDIUM -> 20.dp
                        variant == MainButtonVariant.TERTIARY && size == ButtonSize.SMALL -> 16.dp
                        else -> localDimensions.xlarge
                    }
                // This is only reached while loading for tertiary MEDIUM or SMALL, so the spinner
                // takes the icon's place at the same padding and size. For example, tertiary SMALL
                // gives a 16dp spinner after xsmall padding.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier =
                            Modifier
                                .padding(start = iconPadding)
                                .size(iconSize),
                        color = localColors.labelPrimary,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // The tint comes from contentColor, so the icon follows the label's pressed
                    // and disabled colours.
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .padding(start = iconPadding)
                                .size(iconSize),
                        colorFilter = ColorFilter.tint(contentColor()),
                    )
                }
            }
        }
    }

    @Composable
    fun CircularProgress() {
        // Critical buttons get the critical label colour so the spinner matches their text, and
        // all other variants use labelPrimary.
        val labelColor =
            if (variant == MainButtonVariant.CRITICAL) localColors.labelCritical else localColors.labelPrimary

        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = labelColor,
            strokeWidth = 3.dp,
        )
    }

    @Composable
    fun JalderexProgress() {
        val icon =
            if (variant == MainButtonVariant.CRITICAL) R.drawable.dot_label_critical else R.drawable.dot_white
        JalderexProgressCompose(modifier = Modifier.width(200.dp), drawableRes = icon)
    }

    @Composable
    fun LoadingAnimation() {
        // Branch order matters because the size-only cases would also match tertiary. For example,
        // SMALL PRIMARY draws a 24dp CircularProgress, while MEDIUM SECONDARY draws the 200dp-wide
        // JalderexProgress.
        when {
            size == ButtonSize.BIG && variant == MainButtonVariant.TERTIARY -> CircularProgress()
            size == ButtonSize.BIG -> JalderexProgress()

            // ButtonLayout never calls this for tertiary MEDIUM. The empty branch still matters:
            // without it, the size-only branch below would draw JalderexProgress.
            size == ButtonSize.MEDIUM && variant == MainButtonVariant.TERTIARY -> { // Nothing
            }

            size == ButtonSize.MEDIUM -> JalderexProgress()

            size == ButtonSize.SMALL && variant == MainButtonVariant.TERTIARY -> { // Nothing
            }

            size == ButtonSize.SMALL -> CircularProgress()
        }
    }

    @Composable
    fun backgroundColor(): Color {
        // Alpha is only applied to the non-pressed colours, so a pressed button stays opaque even
        // when isDisabled is true.
        val alpha = if (isDisabled) 0.3f else 1.0f

        return when (variant) {
            MainButtonVariant.PRIMARY -> {
                if (isPressed) {
                    Color(0xFF9C380E)
                } else {
                    localColors.backgroundAccent.copy(alpha = alpha)
                }
            }
            MainButtonVariant.SECONDARY -> {
                if (isPressed) {
                    localColors.backgroundSelected
                } else {
                    localColors.backgroundPrimary.copy(alpha = alpha)
                }
            }
            MainButtonVariant.TERTIARY -> {
                // Only BIG tertiary shows a pressed background. Smaller tertiary buttons show a
                // press through the content colour instead.
                if (size == ButtonSize.BIG && isPressed) {
                    localColors.backgroundSelected
                } else {
                    Color.Transparent
                }
            }
            MainButtonVariant.CRITICAL -> {
                if (isPressed) {
                    localColors.backgroundCritical
                } else {
                    // When not pressed, critical shares the secondary background and differs by
                    // its 2dp critical border and critical label colour.
                    localColors.backgroundPrimary.copy(alpha = alpha)
                }
            }
        }
    }

    @Composable
    fun borderStroke(): BorderStroke? {
        val alpha = if (isDisabled) 0.3f else 1.0f

        // Only secondary and critical get a border, and primary and tertiary return null.
        return when (variant) {
            MainButtonVariant.SECONDARY -> {
                BorderStroke(
                    1.dp,
                    localColors.borderSecondary.copy(alpha = alpha),
                )
            }
            MainButtonVariant.CRITICAL -> {
                BorderStroke(
                    2.dp,
                    localColors.borderCritical.copy(alpha = alpha),
                )
            }
            else -> null
        }
    }

    @Composable
    fun contentColor(): Color {
        // Loading also dims the content, which is visible where the label stays on screen while
        // loading, that is tertiary MEDIUM and SMALL.
        val alpha = if (isLoading || isDisabled) 0.3f else 1.0f
        // Only small tertiary buttons change label colour when pressed. For them, isPressed
        // switches to borderInformation before the alpha is applied.
        return if (variant == MainButtonVariant.TERTIARY && (size == ButtonSize.MEDIUM || size == ButtonSize.SMALL)) {
            val baseColor =
                if (isPressed) {
                    localColors.borderInformation
                } else {
                    localColors.labelPrimary
                }
            baseColor.copy(alpha = alpha)
        } else if (variant == MainButtonVariant.CRITICAL) {
            localColors.labelCritical.copy(alpha = alpha)
        } else {
            localColors.labelPrimary.copy(alpha = alpha)
        }
    }

    @Composable
    fun contentPadding(): PaddingValues {
        // Tertiary MEDIUM and SMALL ignore the configured paddings and get zero padding.
        return if (variant == MainButtonVariant.TERTIARY && size != ButtonSize.BIG) {
            PaddingValues(horizontal = 0.dp, vertical = 0.dp)
        } else {
            PaddingValues(horizontal = horizontalPadding, vertical = verticalPadding)
        }
    }
}
