/*
 * Holds every setting for a main button as one immutable value with defaults, so callers can
 * change single fields through copy().
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier

data class MainButtonConfig(
    val text: String = "",
    val variant: MainButtonVariant = MainButtonVariant.PRIMARY,
    val buttonSize: ButtonSize = ButtonSize.BIG,
    val modifier: Modifier = Modifier,
    val isLoading: Boolean = false,
    val isDisabled: Boolean = false,
    @DrawableRes val iconResId: Int? = null,
    val onClick: () -> Unit = {}
)
