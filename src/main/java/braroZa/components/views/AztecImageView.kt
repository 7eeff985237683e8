/*
 * Draws one bitmap scaled into a centered square whose side is the smaller view dimension.
 * onMeasure and onSizeChanged size that square, setImageBitmap stores the bitmap and its full
 * source rectangle, and onDraw copies that rectangle into the square with a paint that does no
 * smoothing.
 */
package braroZa.components.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import timber.log.Timber

class AztecImageView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Source rectangle covering the whole bitmap; a null bitmap leaves the last one in place, and
     * onDraw then draws nothing.
     */
    private var imageBounds: Rect? = null
    private val squareRect = Rect()

    private var image: Bitmap? = null
    private val paint = Paint()

    init {
        paint.colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.ADD)
        // Antialiasing and bitmap filtering are off, so scaling repeats whole source pixels and
        // edges stay hard; e.g. a 25x25 bitmap in a 200-pixel square becomes 8x8 pixel blocks.
        paint.isAntiAlias = false
        paint.isFilterBitmap = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        image?.let {
            canvas.drawBitmap(it, imageBounds, squareRect, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Both sides become the smaller measured side, so a 300x200 measurement yields 200x200.
        val size = measuredWidth.coerceAtMost(measuredHeight)
        setMeasuredDimension(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // squareRect is only set here, whether or not an image is present yet. Example: w=300,
        // h=200 gives size 200, offset (50, 0).
        val size = w.coerceAtMost(h)
        squareRect.set(0, 0, size, size)
        squareRect.offset((w - size) / 2, (h - size) / 2)
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        image = bitmap
        if (null != bitmap) {
            imageBounds = Rect(0, 0, image?.width ?: 0, image?.height ?: 0)
        }

        if (image?.width != image?.height) {
            Timber.tag("AztecImageView").w("Aztec image is not square")
        }
        invalidate()
    }

    companion object
}
