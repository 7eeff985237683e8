/*
 * Holds one focus button's look as an immutable snapshot and turns it into Compose styling: fill,
 * border, content colour, padding and inner content. The colour methods read theme colours through
 * localColors, so they must run inside composition. The disabled flag dims every colour to 30%
 * alpha, while variant, isSolid and isPressed choose the fill and the border.
 */
package braroZa.components.compose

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
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

data class FocusButtonState(
    val text: String,
    val variant: FocusButtonVariant,
    val isSolid: Boolean,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val isLoading: Boolean,
    val isDisabled: Boolean,
    @DrawableRes val iconResId: Int?,
    val isPressed: Boolean,
) {
    @Composable
    fun backgroundColor(): Color {
        // copy(alpha) replaces the theme colour's alpha instead of scaling it, so a disabled
        // colour is always 0.3 opaque.
        val opacity = if (isDisabled) 0.3f else 1.0f

        // Pressed is checked before isSolid, so a pressed outline button still gets a fill; for
        // example DEFAULT with isSolid=false and isPressed=true gives backgroundSelected, while
        // borderStroke, which ignores isPressed, keeps its 2.dp outline.
        return when {
            // Для DEFAULT варианта при нажатии (всегда имеет заливку)
            variant == FocusButtonVariant.DEFAULT && isPressed -> {
                localColors.backgroundSelected.copy(alpha = opacity)
            }
            // Для DEFAULT варианта с заливкой
            variant == FocusButtonVariant.DEFAULT && isSolid -> {
                localColors.backgroundSecondary.copy(alpha = opacity)
            }
            // Для ACCENT варианта при нажатии
            variant == FocusButtonVariant.ACCENT && isPressed -> {
                // A fixed literal rather than a theme entry, so this pressed colour does not
                // change with localColors.
                Color(0xFF9C380E).copy(alpha = opacity)
            }
            // Для ACCENT варианта с заливкой
            variant == FocusButtonVariant.ACCENT && isSolid -> {
                localColors.backgroundAccent.copy(alpha = opacity)
            }
            // Контурные варианты (для обоих вариантов)
            else -> Color.Transparent
        }
    }

    @Composable
    fun borderStroke(): BorderStroke? {
        val opacity = if (isDisabled) 0.3f else 1.0f

        // Every variant other than DEFAULT takes the accent border colour.
        val baseColor = when (variant) {
            FocusButtonVariant.DEFAULT -> localColors.borderElevated
            else -> localColors.borderAccent
        }

        // A solid DEFAULT button gets a thin 1.dp border, and outline buttons get 2.dp; anything
        // else, including a solid ACCENT button, gets null and no border.
        return when {
            // Контурные варианты для DEFAULT
            variant == FocusButtonVariant.DEFAULT && !isSolid -> {
                BorderStroke(2.dp, baseColor.copy(alpha = opacity))
            }
            // С заливкой DEFAULT
            variant == FocusButtonVariant.DEFAULT && isSolid -> {
                BorderStroke(1.dp, baseColor.copy(alpha = opacity))
            }
            // Контурные варианты для ACCENT
            variant == FocusButtonVariant.ACCENT && !isSolid -> {
                BorderStroke(2.dp, baseColor.copy(alpha = opacity))
            }
            // Solid вариант ACCENT не имеет границы
            else -> null
        }
    }

    @Composable
    fun contentColor(): Color {
        val opacity = if (isDisabled) 0.3f else 1.0f

        return when {
            // У всех вариантов цвет контента одинаковый
            else -> localColors.labelPrimary.copy(alpha = opacity)
        }
    }

    @Composable
    fun contentPadding() = PaddingValues(
        horizontal = horizontalPadding,
        vertical = verticalPadding
    )

    @Composable
    fun ButtonLayout() {
        // While loading, the spinner replaces the label and icon, and the early return skips both.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = contentColor())
            return
        }
        Text(
            text = text,
            style = localTypography.action2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )

        // The icon sits after the label, with a small start gap, and is tinted with the same
        // content colour, so it dims along with the text when the button is disabled.
        if (iconResId != null) {
            Image(
                painter = painterResource(id = iconResId),
                contentDescription = null,
                modifier = Modifier.padding(start = localDimensions.small).size(16.dp),
                colorFilter = ColorFilter.tint(contentColor())
            )
        }
    }
}
