package braroZa.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    /**
     * The cached current toast. If another toast is shown, this toast will be dismissed.
     */
    private var currentToast: Toast? = null

    /**
     * Show Toast with text from resources, ensures there is only one toast showing at a time.
     * Simultaneously called Toasts will replace each other.
     */
    fun showToast(
        context: Context?,
        resId: Int
    ) {
        // Cancel the previous toast first so a rapid second call replaces it at once instead of
        // queueing behind it.
        currentToast?.cancel()
        currentToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT)
            .also { it.show() }
    }
}
