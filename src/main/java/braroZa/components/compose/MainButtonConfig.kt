/*
 * Holds everything that describes a main button as one data class value, so callers can make
 * changed copies with copy.
 */
package braroZa.components.compose

import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier
import braroZa.utils.extensions.SafeClickListener

/**
 * The defaults give an enabled big primary button with empty text, no icon, no loading state and a
 * click listener that does nothing.
 */
data class MainButtonConfig(
    val text: String = "",
    val variant: MainButtonVariant = MainButtonVariant.PRIMARY,
    val buttonSize: ButtonSize = ButtonSize.BIG,
    val modifier: Modifier = Modifier,
    val isLoading: Boolean = false,
    val isDisabled: Boolean = false,
    @DrawableRes val iconResId: Int? = null,
    val onClick: SafeClickListener = SafeClickListener { }
)
