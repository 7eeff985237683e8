/*
 * Forwards a click to onSafeCLick only if defaultInterval milliseconds have passed since the last
 * forwarded click.
 */
package no.jalderex.jalderex.uilib.extensions

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var defaultInterval: Int = 1000,
    val onSafeCLick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < defaultInterval) {
            return
        }
        // Rejected taps never reset the timer, so they can't prolong the block.
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }

}
