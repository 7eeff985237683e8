package braroZa.components

import android.animation.Animator

/**
 * Gives no-op start, end, cancel and repeat handlers, so subclasses override only the
 * AnimatorListener callbacks they need.
 */
abstract class AnimListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // Default does nothing
    }

    override fun onAnimationEnd(animation: Animator) {
        // Default does nothing
    }

    override fun onAnimationCancel(animation: Animator) {
        // Default does nothing
    }

    override fun onAnimationRepeat(animation: Animator) {
        // Default does nothing
    }
}
