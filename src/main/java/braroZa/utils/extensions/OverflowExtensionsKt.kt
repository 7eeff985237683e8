/*
 * Runs `call` after the next layout pass, but only if the text view's last line was ellipsized,
 * meaning the text did not fit.
 */
package braroZa.utils.extensions

import android.view.ViewTreeObserver
import android.widget.TextView

fun TextView.overflowViewListener(call: () -> Unit) {
    viewTreeObserver?.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the overflow check runs on one layout pass only.
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
                layout?.let { layout ->
                    if (layout.lineCount > 0) {
                        if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                            call()
                        }
                    }
                }
            }
        }
    )
}
