/*
 * A drawable paints one string in white, 18 sp, anti-aliased, at a position fixed once in init.
 * The intrinsic width comes from the measured text and the intrinsic height from the font's line
 * spacing. The draw offsets depend on whether StorageModel reports a larger-than-default font.
 */
package braroZa.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import no.jalderex.jalderex.R

class TextDrawable(context: Context, private val text: String) : Drawable() {

    private val textY: Float
    private val textX: Float
    private val textWidth: Int
    private val textHeight: Int
    private val paint: Paint = Paint(PAINT_FLAGS)

    /**
     * Initiates a TextDrawable
     *
     * @param context context
     * @param text  Drawable text
     */
    init {
        val res = context.resources
        paint.color = ContextCompat.getColor(context, R.color.color_white)
        // With center alignment, textX is the horizontal center of the string rather than its left
        // edge.
        paint.textAlign = Paint.Align.CENTER
        val textSizeSp = 18.0f
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, res.displayMetrics)
        // Adding 0.5 before toInt rounds the width to the nearest pixel, e.g. 42.6 becomes 43.
        textWidth = (paint.measureText(text, 0, text.length) + 0.5).toInt()
        textHeight = paint.getFontMetricsInt(null)

        if (StorageModel.instance.getFontBiggerThanDefault()) {
            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)
            // For larger fonts, y is half the text bounds height plus 2 px, and x scales with
            // width, e.g. a width of 100 gives 16 dp.
            textY = Math.abs(bounds.height()).toFloat() / 2 + 2
            textX = GUIUtils.convertDpToPixel((textWidth / 6.25).toFloat(), context)
        } else {
            // At the default font size, the fixed offsets are 7 dp down and 14 dp across.
            val textSizeY = 7.0f
            textY = GUIUtils.convertDpToPixel(textSizeY, context)
            val textSizeX = 14.0f
            textX = GUIUtils.convertDpToPixel(textSizeX, context)
        }
    }

    /**
     * Draws the drawable.
     *
     * @param canvas canvas to render on
     **/
    override fun draw(canvas: Canvas) {
        // Empty text draws nothing, though the intrinsic size stays as measured.
        if (text != "") {
            canvas.drawText(text, textX, textY, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicHeight(): Int {
        return textHeight
    }

    override fun getIntrinsicWidth(): Int {
        return textWidth
    }

    companion object {
        private const val PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG
    }
}
