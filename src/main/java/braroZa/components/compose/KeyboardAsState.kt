package braroZa.components.compose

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

/**
 * Remembers the keyboard visibility for the current view
 * @return True if keyboard is visible, false otherwise
 */
@Composable
fun keyboardVisibleState(): State<Boolean> = remember { mutableStateOf(false) }.apply {
    // State stays false until the first global layout pass runs the listener.
    val view = LocalView.current
    val viewTreeObserver = view.viewTreeObserver
    // Keyed on the observer, so a new observer disposes the old listener and registers a fresh
    // one.
    DisposableEffect(viewTreeObserver) {
        addKeyboardListener(viewTreeObserver, this@apply, view, this)
    }
}

/**
 * Adds a global layout listener to [observer] that keeps [state] in sync with the
 * keyboard visibility of [view].
 *
 * @return the effect result that removes the listener again on dispose
 */
private fun addKeyboardListener(
    observer: ViewTreeObserver,
    state: MutableState<Boolean>,
    view: View,
    scope: DisposableEffectScope
): DisposableEffectResult {
    // Global layout fires on every layout pass, so the state is re-read after each one.
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        updateKeyboardVisible(state, view)
    }
    observer.addOnGlobalLayoutListener(listener)

    // Removes the listener from the same observer it was added to.
    return scope.onDispose {
        observer.removeOnGlobalLayoutListener(listener)
    }
}

/**
 * Sets the keyboard visibility state from the root window insets; missing insets count as visible
 */
private fun updateKeyboardVisible(state: MutableState<Boolean>, view: View) {
    state.value = ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime())
        ?: true
}
