/*
 * Animates view heights for expanding and collapsing, and fades views in and out. The height
 * animations come in two kinds. Explicit ones drive a ValueAnimator between given pixel heights
 * and put the view on a hardware layer while it runs. Dynamic ones measure the view themselves and
 * scale duration with its height in dp. Fades record each pending fade-out in a weak map, so a
 * later fadeIn or fadeOut stops an earlier delayed hide.
 */
package braroZa.utils.extensions

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import java.util.WeakHashMap
import braroZa.components.AnimListener
import braroZa.utils.GUIUtils
import no.jalderex.jalderex.R

/**
 * A null view is accepted, and every height update and layer change then does nothing.
 */
fun animateCollapseView(view: View?, fromHeight: Int, toHeight: Int) {
    val valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight)
    valueAnimator.addListener(object : AnimListener() {
        override fun onAnimationEnd(animation: Animator) {
            view?.setLayerType(View.LAYER_TYPE_NONE, null)
        }

        override fun onAnimationStart(animation: Animator) {
            // The hardware layer lasts only while the animator runs and is released again in
            // onAnimationEnd.
            view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    })

    valueAnimator.addUpdateListener { updateHeightForCollapse(view, it) }
    valueAnimator.duration = 200
    valueAnimator.start()
}

fun View.animateCollapseViewDynamic() {
    val initialHeight = measuredHeight
    val anim = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Height shrinks linearly from the height measured at the start down to 0; for
            // example, 200 px at interpolatedTime 0.25 gives 150 px.
            layoutParams.height = initialHeight - (initialHeight.toFloat() * interpolatedTime).toInt()
            requestLayout()
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // Allows 2 ms per dp, with fractions truncated; for example, 300 px at density 2 is 150 dp, so
    // the animation takes 300 ms.
    anim.duration = (initialHeight / context.resources.displayMetrics.density).toLong() * 2
    startAnimation(anim)
}

fun animateExpandView(view: View?, fromHeight: Int, toHeight: Int) {
    val valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight)
    valueAnimator.addListener(object : AnimListener() {
        override fun onAnimationEnd(animator: Animator) {
            view?.setLayerType(View.LAYER_TYPE_NONE, null)
        }

        override fun onAnimationStart(animation: Animator) {
            view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    })

    valueAnimator.addUpdateListener { updateHeightForExpand(view, it) }
    // No duration is set here, so the ValueAnimator default applies, unlike the collapse's 200 ms.
    valueAnimator.start()
}

fun View.animateExpandViewDynamic() {
    // The parent must be a View, or this cast throws.
    val parentView = parent as View
    val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY)
    val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    // Measures at the parent's exact width with unbounded height, which gives the view's natural
    // content height as the target.
    measure(widthSpec, heightSpec)
    val targetHeight = measuredHeight
    val anim = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // The last frame switches to WRAP_CONTENT, so the view can still resize to later
            // content changes.
            layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight.toFloat() * interpolatedTime).toInt()
            requestLayout()
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
    // Two milliseconds per dp of height
    anim.duration = (targetHeight / context.resources.displayMetrics.density).toLong() * 2
    startAnimation(anim)
}

private fun updateHeightForCollapse(view: View?, animation: ValueAnimator) {
    view?.layoutParams?.height = animation.animatedValue as Int
    view?.requestLayout()
}

private fun updateHeightForExpand(view: View?, animation: ValueAnimator) {
    view?.layoutParams?.height = animation.animatedValue as Int
    view?.requestLayout()
}

/**
 * Maps each view to its most recent fade-out; weak keys keep this map from holding detached views
 * in memory.
 */
private val pendingFadeOuts = WeakHashMap<View, Animation>()

private fun hideView(view: View) {
    view.visibility = View.GONE
}

fun View.fadeIn() {
    // Dropping the entry makes any delayed hide from an earlier fadeOut skip hiding.
    pendingFadeOuts.remove(this)
    visibility = View.VISIBLE
    val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.view_fade_in)
    startAnimation(animation)
}

fun View.fadeOut() {
    val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.view_fade_out)
    startAnimation(animation)
    pendingFadeOuts[this] = animation

    GUIUtils.delayBlock(resources.getInteger(R.integer.view_fade_duration)) {
        // The identity check hides the view only if no newer fadeIn or fadeOut has replaced this
        // entry; after two quick fadeOuts, the first delayed block finds the second animation and
        // does nothing.
        if (pendingFadeOuts[this] === animation) {
            pendingFadeOuts.remove(this)
            hideView(this)
        }
    }
}
