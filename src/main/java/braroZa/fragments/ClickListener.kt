/*
 * Turns a single tap into a call to the given callback and marks the event as handled.
 */
package braroZa.fragments

import android.view.GestureDetector
import android.view.MotionEvent

class ClickListener(callbackFunc: () -> Unit) : GestureDetector.SimpleOnGestureListener() {
  val callback: () -> Unit = callbackFunc

  override fun onSingleTapUp(e: MotionEvent): Boolean {
    callback()
    return true
  }
}
