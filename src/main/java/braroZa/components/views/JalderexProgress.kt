/*
 * A loading indicator that adds five small dots and sweeps them right one after another, then
 * back, in an endless loop. start builds the dots and posts the shared runnable, and
 * animateChildren runs the forward sweep. A listener on the last dot's animator starts the return
 * sweep, and a listener on the last return animator posts the runnable again. translationOffset is
 * computed once and reused by every sweep.
 */
package braroZa.components.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import braroZa.components.AnimListener
import braroZa.utils.GUIUtils
import no.jalderex.jalderex.R

class JalderexProgress @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Sweep distance in pixels, where 0 means not yet measured. For example, a width of 300 px at
     * density 2 gives 300 - 50 = 250 px.
     */
    private var translationOffset: Int = 0
    private var animationRunnable: Runnable? = null

    init {
        // The same instance is posted at start and again after every full cycle.
        animationRunnable = Runnable { animateChildren(this@JalderexProgress) }
    }

    fun start(@DrawableRes resId: Int = R.drawable.dot_orange) {

        // Each dot is 4 dp square, which is 8 px at density 2.
        val viewSize = GUIUtils.convertDpToPixel(4f, context).toInt()
        val spacing = 5


        for (i in 0 until spacing) {
            val view = View(context)
            val layoutParams = LayoutParams(viewSize, viewSize)
            view.layoutParams = layoutParams
            view.setBackgroundResource(resId)
            addView(view)
        }

        // Posting defers the first sweep until the queue runs it, so width is read after start
        // returns rather than during it.
        post(animationRunnable)
    }

    fun stop() {
        removeAllViews()
    }

    companion object {

        private fun animateChildren(progress: JalderexProgress) {
            if (progress.translationOffset == 0) {
                progress.translationOffset = (progress.width - GUIUtils.convertDpToPixel(25f, progress.context)).toInt()
            }


            val childCount = progress.childCount

            for (i in 0 until childCount) {

                val childAt = progress.getChildAt(i)

                val anim = ObjectAnimator.ofFloat(childAt, TRANSLATION_X, 0f, progress.translationOffset.toFloat())
                // Starts are staggered, so with five dots the delays are 70, 140, 210, 280 and 350
                // ms, and the last dot stops at 600 ms.
                anim.startDelay = ((i + 1) * 70).toLong()
                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.duration = 250

                anim.start()

                // Only the last dot's animator chains the next phase, because it finishes last.
                if (i == progress.childCount - 1) {
                    anim.addListener(object : AnimListener() {

                        override fun onAnimationEnd(animation: Animator) {
                            animation.cancel()
                            childAt.clearAnimation()

                            val childCount = progress.childCount

                            for (j in 0 until childCount) {
                                val childAt1 = progress.getChildAt(j)
                                val anim = ObjectAnimator.ofFloat(childAt1, TRANSLATION_X, progress.translationOffset.toFloat(), 0f)
                                anim.startDelay = ((j + 1) * 70).toLong()
                                anim.duration = 250
                                anim.interpolator = AccelerateDecelerateInterpolator()

                                anim.start()

                                if (j == progress.childCount - 1) {
                                    anim.addListener(object : AnimListener() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            animation.cancel()
                                            childAt1.clearAnimation()

                                            // This restarts the cycle. Once stop has removed the
                                            // dots, the next pass finds no children, creates no
                                            // animators and schedules nothing.
                                            progress.post(progress.animationRunnable)
                                        }
                                    })

                                }
                            }
                        }
                    })

                }
            }
        }
    }
}
