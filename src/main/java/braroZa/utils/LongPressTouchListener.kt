/*
 * Fires a Runnable once a finger has stayed on a view for `delay` milliseconds. Timing works in
 * two stages on the main looper. ACTION_DOWN schedules tapRunnable after the system tap timeout,
 * and tapRunnable then schedules onLongPress for the remaining time. Lifting, cancelling or moving
 * outside the view's bounds removes both pending callbacks. Every event is consumed.
 */
package braroZa.utils

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import timber.log.Timber

class LongPressTouchListener(
    private val onLongPress: Runnable,
    val delay: Long = 3000
) : View.OnTouchListener {
    private val handler = Handler(Looper.getMainLooper())
    private var downBounds: Rect? = null
    /**
     * Splitting the wait keeps the total at `delay`. With a 100 ms tap timeout and a delay of
     * 3000, onLongPress is posted 2900 ms later.
     */
    private val tapRunnable = Runnable {
        Timber.v("onTap Runnable: ${delay - ViewConfiguration.getTapTimeout()}")
        handler.postDelayed(onLongPress, (delay - ViewConfiguration.getTapTimeout()))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Timber.v("event.action: ACTION_DOWN, x: ${event.x}, y: ${event.y}, TapTimeout: ${ViewConfiguration.getTapTimeout().toLong()}")
                // These bounds are in the parent's coordinates, captured on each down event.
                downBounds = Rect(view.left, view.top, view.right, view.bottom)
                handler.postDelayed(tapRunnable, ViewConfiguration.getTapTimeout().toLong())

                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Timber.v("event.action: ACTION_UP, ACTION_CANCEL, x: ${event.x}, y: ${event.y}")
                // Both callbacks are removed because either stage may still be pending.
                handler.removeCallbacks(onLongPress)
                handler.removeCallbacks(tapRunnable)

                return true
            }

            MotionEvent.ACTION_MOVE->{
                Timber.v("event.action: ACTION_MOVE, x: ${event.x}, y: ${event.y}")

                // If movement is out of bounds, cancel long press
                if (downBounds?.contains(
                        view.left + event.x.toInt(),
                        view.top + event.y.toInt()
                    ) == false
                ) {
                    handler.removeCallbacks(onLongPress)
                    handler.removeCallbacks(tapRunnable)
                }

                // Returning true for every action consumes the gesture, so the view's own click
                // handling does not see these events.
                return true
            }
            else -> return true
        }
    }
}
