/*
 * Exposes whether the on-screen keyboard is visible as Compose state. keyboardVisibleState
 * remembers a Boolean and runs a DisposableEffect keyed on the view's ViewTreeObserver. The effect
 * registers a global layout listener that rereads the root window insets after each layout pass.
 * Disposing the effect, or a change of observer, removes that listener before any new one is
 * added.
 */
package no.jalderex.jalderex.uilib.compose.components

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

private fun addKeyboardListener(
    observer: ViewTreeObserver,
    state: MutableState<Boolean>,
    view: View,
    disposableEffectScope: DisposableEffectScope,
): DisposableEffectResult {
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        updateKeyboardVisible(
            state,
            view
        )
    }
    observer.addOnGlobalLayoutListener(listener)

    // run makes the scope the receiver, so onDispose can be called from this plain function.
    return disposableEffectScope.run {
        onDispose {
            observer.removeOnGlobalLayoutListener(listener)
        }
    }
}

private fun updateKeyboardVisible(state: MutableState<Boolean>, view: View) {
    val rootWindowInsets = ViewCompat.getRootWindowInsets(view)
    state.value = rootWindowInsets?.isVisible(WindowInsetsCompat.Type.ime()) ?: true
}

@Composable
fun keyboardVisibleState(): State<Boolean> {
    // Starts as false, so the keyboard reads as hidden until the first layout callback writes a
    // value.
    val state = remember {
        mutableStateOf(false)
    }
    val view = LocalView.current
    val viewTreeObserver = view.viewTreeObserver

    DisposableEffect(viewTreeObserver) {
        addKeyboardListener(viewTreeObserver, state, view, this)
    }

    return state
}
