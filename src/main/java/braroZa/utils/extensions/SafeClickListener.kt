package braroZa.utils.extensions

import android.os.SystemClock
import android.view.View

// Ignores clicks that arrive within the interval after the last handled click.
class SafeClickListener(
    private var defaultInterval: Int = 1000,
    val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Clicks that come less than defaultInterval milliseconds after the last accepted click
        // are dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < defaultInterval) {
            return
        }
        // Only accepted clicks restart the window, so dropped clicks do not extend it.
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
