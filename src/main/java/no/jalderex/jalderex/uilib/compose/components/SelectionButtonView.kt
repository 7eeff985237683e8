/*
 * Hosts the SelectionButton composable inside a classic Android view hierarchy, and the
 * JvmOverloads constructor lets layouts inflate it. The configuration lives in Compose state.
 * Assigning buttonConfig replaces the whole value, and because Content reads it during
 * composition, the button recomposes with the new config.
 */
package no.jalderex.jalderex.uilib.compose.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

class SelectionButtonView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : AbstractComposeView(context, attrs) {
        private val buttonConfigState =
            mutableStateOf(SelectionButtonConfig())

        var buttonConfig: SelectionButtonConfig
            get() = buttonConfigState.value
            set(value) {
                buttonConfigState.value = value
            }

        @Composable
        override fun Content() =
            SelectionButton(
                titleText = buttonConfig.titleText,
                modifier = buttonConfig.modifier,
                selected = buttonConfig.isSelected,
                disabled = buttonConfig.isDisabled,
                highlighted = buttonConfig.showShimmer,
                supportingText = buttonConfig.supportText,
                icon = buttonConfig.accessoryIconResId,
                onClick = { buttonConfig.onClick.onClick(this) },
            )
    }
