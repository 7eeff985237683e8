package braroZa.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.accessibility.AccessibilityEvent
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import braroZa.App
import no.jalderex.jalderex.R
import kotlin.math.roundToInt

/**
 * View and screen helpers shared by the activities, fragments and custom views.
 */
object GUIUtils {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var displayMetrics: DisplayMetrics? = null

    val easeOutExpo: Easing = CubicBezierEasing(0.16f, 1f, 0.3f, 1f)
    val easeInOutCubic: Easing = CubicBezierEasing(0.65f, 0f, 0.35f, 1f)

    @JvmName("easeOutExpoOf")
    fun getEaseOutExpo(): Easing = easeOutExpo

    /** Width of the screen in pixels, from the metrics App stores at start. */
    val screenWidth: Int
        get() = (displayMetrics ?: App.context.resources.displayMetrics).widthPixels

    fun setDisplayMetrics(metrics: DisplayMetrics) {
        displayMetrics = metrics
    }

    fun convertDpToPixel(dp: Float, context: Context): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun dpToPx(dp: Float, context: Context): Int {
        return convertDpToPixel(dp, context).roundToInt()
    }

    /** Runs the block on the main thread after the delay. */
    fun delayBlock(delayMillis: Number, runnable: Runnable?) {
        if (runnable != null) {
            mainHandler.postDelayed(runnable, delayMillis.toLong())
        }
    }

    fun delayBlock(delayMillis: Number, block: () -> Unit) {
        mainHandler.postDelayed(block, delayMillis.toLong())
    }

    /** Drops a block posted with delayBlock that has not run yet. */
    fun interruptDelayBlock(runnable: Runnable?) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable)
        }
    }

    fun setMargins(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left, top, right, bottom)
        view.requestLayout()
    }

    fun setPadding(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        view?.setPadding(left, top, right, bottom)
    }

    fun capitalizeFirstLetter(inputString: String): String {
        return StringUtils.capitalizeFirstLetter(inputString)
    }

    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /** Stores the system font scale, and whether it is above the default, in StorageModel. */
    fun checkFontSize(context: Context) {
        val scale = context.resources.configuration.fontScale
        StorageModel.instance.setFontScale(scale)
        StorageModel.instance.setFontBiggerThanDefault(scale > 1f)
    }

    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    fun obtainAccessibilityEvent(eventType: Int): AccessibilityEvent {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AccessibilityEvent(eventType)
        } else {
            @Suppress("DEPRECATION")
            AccessibilityEvent.obtain(eventType)
        }
    }

    /** Scales the bitmap down, keeping its aspect ratio, so that its width is maxSize. */
    fun downscaleBitmapToMaxSize(bitmap: Bitmap, maxSize: Int): Bitmap {
        val ratio = maxSize.toFloat() / bitmap.width
        val height = (bitmap.height * ratio).roundToInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, maxSize, height, true)
    }

    /**
     * The offset as shown text (first) and as spoken text (second), e.g. "1 hour 30 min"; a zero
     * part is left out.
     */
    fun getOffsetTextLanguageFormat(hours: Int, minutes: Int): Pair<String, String> {
        val context = App.context
        val hourText = if (hours > 0) {
            "$hours " + context.getString(if (hours == 1) R.string.generic_hour else R.string.generic_hours)
        } else ""
        val minuteText = if (minutes > 0 || hours == 0) "$minutes " + context.getString(R.string.generic_min) else ""
        val text = listOf(hourText, minuteText).filter { it.isNotEmpty() }.joinToString(" ")
        return Pair(text, text)
    }

    fun setScreenBrightness(window: Window?, brightness: Float) {
        if (window == null) return
        val params = window.attributes
        params.screenBrightness = brightness
        window.attributes = params
    }

    fun viewVisibleOrGone(visible: Boolean): Int {
        return if (visible) View.VISIBLE else View.GONE
    }
}
