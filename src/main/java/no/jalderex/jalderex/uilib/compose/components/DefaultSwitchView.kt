/*
 * Wraps a Compose switch in a classic Android View so that view-based layouts and code can set
 * checked, disabled and an accessibility description as plain properties. Each property writes a
 * Compose state holder, so changing it from outside recomposes Content with the new value. The
 * stored listener is handed to the switch as its change callback.
 */
package no.jalderex.jalderex.uilib.compose.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

class DefaultSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs) {

    private val checkedState = mutableStateOf(false)
    var isChecked: Boolean
        get() = checkedState.value
        set(value) {
            checkedState.value = value
        }

    private val disabledState = mutableStateOf(false)
    var isDisabled: Boolean
        get() = disabledState.value
        set(value) {
            disabledState.value = value
        }

    private val accessibilityClickActionState = mutableStateOf("")
    var accessibilityClickAction: String
        get() = accessibilityClickActionState.value
        set(value) {
            accessibilityClickActionState.value = value
        }

    /**
     * Defaults to a no-op so the switch has a callback before any listener is set.
     */
    private var onCheckedChangeListener: (checked: Boolean) -> Unit = ::ignoreCheckedChange

    private fun ignoreCheckedChange(checked: Boolean) {}

    fun setOnCheckedChangeListener(listener: (checked: Boolean) -> Unit) {
        onCheckedChangeListener = listener
    }

    @Composable
    override fun Content() {
        DefaultSwitch(
            score = isChecked,
            isDisabled = isDisabled,
            onSwitch = onCheckedChangeListener,
            contentDescription = accessibilityClickAction
        )
    }
}
