/*
 * One-shot layout hooks. The first starts a progress indicator the first time the view is laid out
 * while visible. The second runs an action on the next global layout of a RecyclerView and then
 * unregisters itself.
 */
package braroZa.utils.extensions

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import braroZa.components.views.JalderexProgress

internal fun View.progressBarListener(progressBar: JalderexProgress) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Layout changes while the view is hidden are ignored, so the listener stays attached
            // until a visible layout happens.
            if (v.visibility == View.VISIBLE) {
                removeOnLayoutChangeListener(this)
                progressBar.start()
            }
        }
    })
}

fun RecyclerView.runWhenReady(action: () -> Unit) {
    val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            action()
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
    viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
}
