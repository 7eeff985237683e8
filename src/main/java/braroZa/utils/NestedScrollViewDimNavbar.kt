/*
 * Detects when this scroll view has stopped moving by polling scrollY every 100 ms after
 * startScrollerTask is called. When two consecutive readings match, the registered listener is
 * notified. Otherwise polling continues.
 */
package braroZa.utils

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A null context throws at the `!!`.
 */
class NestedScrollViewDimNavbar(context: Context?, attrs: AttributeSet?) : NestedScrollView(context!!, attrs) {

  interface OnScrollStoppedListener {

    fun onScrollStopped()

  }

  private val pollInterval = 100
  private var lastScrollY = 0
  private var scrolling = false
  private var scrollStoppedListener: OnScrollStoppedListener? = null

  fun setOnScrollStoppedListener(listener: OnScrollStoppedListener?) {
    scrollStoppedListener = listener
  }

  fun startScrollerTask() {
    // The baseline must be taken before the first poll, so that the first comparison measures
    // movement within the interval.
    lastScrollY = scrollY
    postDelayed(scrollerTask, pollInterval.toLong())
  }

  private val scrollerTask = object : Runnable {
    override fun run() {
      val newScrollY = scrollY
      if (lastScrollY - newScrollY == 0) {
        // With no listener set, polling ends silently once scrolling stops.
        if (scrollStoppedListener != null) {
          scrolling = false
          scrollStoppedListener?.onScrollStopped()
        }
      } else {
        // Re-reading scrollY here rather than reusing newScrollY can pick up movement made during
        // this run.
        lastScrollY = scrollY
        postDelayed(this, pollInterval.toLong())
      }
    }
  }

}
