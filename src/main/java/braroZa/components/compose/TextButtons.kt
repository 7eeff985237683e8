package braroZa.components.compose

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The kind of a text button: a normal action or a destructive one.
 */
enum class TextButtonType {
    Default,
    Error
}

/**
 * The earlier text-button names, kept for the debug components screen. Each draws a MainButton:
 * primary buttons big, secondary medium and filter buttons small; an Error type draws the critical
 * variant.
 */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @DrawableRes leadingIcon: Int? = null,
    loading: Boolean = false,
    type: TextButtonType = TextButtonType.Default,
    onClick: () -> Unit,
) = TextButton(text, MainButtonVariant.PRIMARY, ButtonSize.BIG, modifier, enabled, leadingIcon, loading, type, onClick)

@Composable
fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @DrawableRes leadingIcon: Int? = null,
    loading: Boolean = false,
    type: TextButtonType = TextButtonType.Default,
    onClick: () -> Unit,
) = TextButton(text, MainButtonVariant.SECONDARY, ButtonSize.MEDIUM, modifier, enabled, leadingIcon, loading, type, onClick)

@Composable
fun FilterButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @DrawableRes leadingIcon: Int? = null,
    loading: Boolean = false,
    type: TextButtonType = TextButtonType.Default,
    onClick: () -> Unit,
) = TextButton(text, MainButtonVariant.SECONDARY, ButtonSize.SMALL, modifier, enabled, leadingIcon, loading, type, onClick)

@Composable
private fun TextButton(
    text: String,
    variant: MainButtonVariant,
    size: ButtonSize,
    modifier: Modifier,
    enabled: Boolean,
    leadingIcon: Int?,
    loading: Boolean,
    type: TextButtonType,
    onClick: () -> Unit,
) = MainButton(
    text = text,
    variant = if (type == TextButtonType.Error) MainButtonVariant.CRITICAL else variant,
    buttonSize = size,
    modifier = modifier,
    isLoading = loading,
    isDisabled = !enabled,
    iconResId = leadingIcon,
    onClick = onClick,
)
