/*
 * Chains two animator sets on one ImageView. swingUpAnimation makes the view visible and moves it
 * along a curve toward the tab location while it fades in, grows and straightens. When that set
 * ends, dropAnimation moves the view vertically and shrinks it to nothing. The end of the drop
 * hides the view, resets its translation and notifies the listener. Null distances fall back to
 * zero.
 */
package braroZa.components

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.view.View
import android.widget.ImageView
import braroZa.fragments.OnTicketAnimationEndListener

/**
 * Animates a small ticket image swinging up towards the ticket archive tab
 * and then dropping out of sight.
 */
class SmallTicket(
    private var smallTicket: ImageView,
    private var distanceToDrop: Float?,
    private var ticketArchiveTabLocation: Float?,
    var listener: OnTicketAnimationEndListener?
) {

    companion object {
        /**
         * Extra pixels beyond the ticket's own height at which the swing-up path ends.
         */
        const val OFFSET: Int = 20
        const val DROP_ANIM_DURATION: Long = 300
        const val SWING_UP_ANIM_DURATION: Long = 500
    }

    fun dropAnimation() {
        val animSet = AnimatorSet()

        // With a single value the animator starts from the current translationY, which is where
        // the swing-up left the view.
        val translateY = ObjectAnimator.ofFloat(
            smallTicket,
            View.TRANSLATION_Y,
            distanceToDrop ?: 0f
        )

        val scaleX = ObjectAnimator.ofFloat(
            smallTicket,
            View.SCALE_X,
            1.0f,
            0.0f
        )

        val scaleY = ObjectAnimator.ofFloat(
            smallTicket,
            View.SCALE_Y,
            1.0f,
            0.0f
        )

        animSet.apply {
            duration = DROP_ANIM_DURATION
            playTogether(translateY, scaleX, scaleY)
            start()
        }

        // The three animators share one duration, so the end of scaleY marks the end of the drop.
        scaleY.addListener(object : AnimListener() {
            override fun onAnimationEnd(animation: Animator) {
                resetAnimation()
            }
        })
    }

    fun resetAnimation() {
        smallTicket.visibility = View.INVISIBLE
        // The ViewPropertyAnimator starts on its own and moves the hidden view back to its resting
        // position.
        smallTicket.animate()?.translationX(0f)?.translationY(0f)

        listener?.onAnimationEnd()
    }

    fun swingUpAnimation() {
        // Horizontal center in parent coordinates. Because width / 2 is integer division, a width
        // of 101 adds 50.
        val iconCenter = smallTicket.x + (smallTicket.width / 2)
        // With x at 50 and a width of 100 the center is 100, so a tab at 300 gives a deltaX of
        // 200. A null tab location leaves the end point at 0.
        val deltaX = ticketArchiveTabLocation?.minus(iconCenter) ?: 0f

        val path = Path().apply {
            // The path starts at (0, 0), bends toward the current translation and ends deltaX
            // across and height + 20 up. For a ticket 60 pixels tall, the end point is 80 pixels
            // above the start.
            quadTo(
                smallTicket.translationX,
                smallTicket.translationY,
                deltaX,
                -smallTicket.height - OFFSET.toFloat()
            )
        }

        val pathAnimator =
            ObjectAnimator.ofFloat(
                smallTicket,
                View.TRANSLATION_X,
                View.TRANSLATION_Y,
                path
            )

        val alphaAnimator = ObjectAnimator.ofFloat(
            smallTicket,
            View.ALPHA,
            0f,
            1f
        )

        val scaleXAnimator = ObjectAnimator.ofFloat(
            smallTicket,
            View.SCALE_X,
            0.3f,
            1.0f
        )

        val scaleYAnimator = ObjectAnimator.ofFloat(
            smallTicket,
            View.SCALE_Y,
            0.3f,
            1.0f
        )

        val rotationAnimator = ObjectAnimator.ofFloat(
            smallTicket,
            View.ROTATION,
            35f,
            0f
        )

        val animatorSet = AnimatorSet().apply {
            duration = SWING_UP_ANIM_DURATION
            playTogether(
                pathAnimator,
                alphaAnimator,
                scaleXAnimator,
                scaleYAnimator,
                rotationAnimator
            )
        }

        smallTicket.visibility = View.VISIBLE
        animatorSet.start()

        // All five animators share the 500 ms duration, so the end of the rotation starts the drop
        // right after the swing.
        rotationAnimator.addListener(object : AnimListener() {
            override fun onAnimationEnd(animation: Animator) {
                dropAnimation()
            }
        })
    }

}
