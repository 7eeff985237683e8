/*
 * Wraps the Compose MainButton in a classic Android View so view-based layouts can host it. The
 * config is held in Compose state, so assigning buttonConfig from view code recomposes Content,
 * which passes the config's fields to MainButton and sends clicks to the config's onClick.
 */
package no.jalderex.jalderex.uilib.compose.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

/**
 * Wrapper class to use compose button view. You can configure it via [MainButtonConfig] class
 */
class MainButtonView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    // Starts from a default MainButtonConfig, so the view can draw before any config is assigned.
    private val buttonConfigState = mutableStateOf(MainButtonConfig())

    var buttonConfig: MainButtonConfig
        get() = buttonConfigState.value
        set(value) {
            buttonConfigState.value = value
        }

    @Composable
    override fun Content() {
        MainButton(
            text = buttonConfig.text,
            variant = buttonConfig.variant,
            buttonSize = buttonConfig.buttonSize,
            modifier = buttonConfig.modifier,
            isLoading = buttonConfig.isLoading,
            isDisabled = buttonConfig.isDisabled,
            iconRes = buttonConfig.iconResId
        ) {
            // buttonConfig is read when the click happens, so the handler from the latest assigned
            // config runs.
            buttonConfig.onClick()
        }
    }

}
