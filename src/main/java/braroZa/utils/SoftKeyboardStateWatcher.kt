/*
 * Detects the soft keyboard from layout passes of an activity's root view. The constructor
 * registers the instance as a global layout listener, and each onGlobalLayout compares the root
 * view's full height with the visible window frame. A difference above the pixel threshold for 100
 * dp counts as open and one below it counts as closed. Listeners hear only about changes between
 * the two states.
 */
package braroZa.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import java.util.LinkedList

import braroZa.App

class SoftKeyboardStateWatcher @JvmOverloads constructor(activityRootView: View?, isSoftKeyboardOpened: Boolean = false) : ViewTreeObserver.OnGlobalLayoutListener {

    val softKeyboardStateListeners: MutableList<SoftKeyboardStateListener> = LinkedList()
    /**
     * Starts from the constructor argument and is publicly writable, so setting it by hand changes
     * which transition the next layout pass can report.
     */
    var isSoftKeyboardOpened = false
    val keyboardHeightThresholdPx: Float
    var lastSoftKeyboardHeightInPx = 0
        private set
    private val activityRootView: View?

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)
        fun onSoftKeyboardClosed()
    }

    /**
     * Listeners must not add or remove themselves inside a callback, because the notify loops
     * iterate the LinkedList directly and it would throw ConcurrentModificationException.
     */
    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        softKeyboardStateListeners.add(listener)
    }

    fun removeSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        softKeyboardStateListeners.remove(listener)
    }

    private fun notifySoftKeyboardOpened(keyboardHeightInPx: Int) {
        // Not reset by notifySoftKeyboardClosed, so it still holds the last open height after the
        // keyboard closes.
        lastSoftKeyboardHeightInPx = keyboardHeightInPx
        for (listener in softKeyboardStateListeners) {
            listener.onSoftKeyboardOpened(keyboardHeightInPx)
        }
    }

    private fun notifySoftKeyboardClosed() {
        for (listener in softKeyboardStateListeners) {
            listener.onSoftKeyboardClosed()
        }
    }

    override fun onGlobalLayout() {
        val r = Rect()
        activityRootView?.getWindowVisibleDisplayFrame(r)
        // With a null root view heightDiff is null and the pass is ignored. Otherwise a root
        // height of 2000 px minus a visible frame of 1200 px gives 800, which reports open when
        // the threshold is, say, 263 px.
        val heightDiff = activityRootView?.rootView?.height?.minus(r.bottom - r.top)
        if (heightDiff != null) {
            // A difference exactly equal to the threshold matches neither branch, so it never
            // changes the state.
            if (!isSoftKeyboardOpened && heightDiff > keyboardHeightThresholdPx) {
                // if more than 100 dp, it's probably a keyboard...
                isSoftKeyboardOpened = true
                notifySoftKeyboardOpened(heightDiff)
            } else if (isSoftKeyboardOpened && heightDiff < keyboardHeightThresholdPx) {
                isSoftKeyboardOpened = false
                notifySoftKeyboardClosed()
            }
        }
    }

    init {
        this.activityRootView = activityRootView
        this.isSoftKeyboardOpened = isSoftKeyboardOpened
        // With a null root view nothing is registered, so the view tree never calls onGlobalLayout
        // for this instance.
        activityRootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        keyboardHeightThresholdPx = GUIUtils.convertDpToPixel(100f, App.context)
    }
}
