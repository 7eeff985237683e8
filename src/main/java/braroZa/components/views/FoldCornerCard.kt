/*
 * Draws a white card whose top-right corner looks folded over. onResize rebuilds both paths in raw
 * pixels, not dp, from the new size, and draw paints them.
 */
package braroZa.components.views

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.shapes.Shape
import androidx.core.content.ContextCompat
import braroZa.App
import no.jalderex.jalderex.R

class FoldCornerCard : Shape() {

    private val cardPath = Path()
    private val foldPath = Path()
    private val fillPaint = Paint()
    private val strokePaint = Paint()

    init {
        fillPaint.apply {
            isAntiAlias = true
            color = Color.WHITE
        }
        strokePaint.apply {
            isAntiAlias = true
            color = ContextCompat.getColor(App.context, R.color.color_lighter_grey)
            strokeWidth = 4f
            style = Paint.Style.STROKE
        }
    }

    /**
     * The fold triangle is stroked grey and then filled white, so the fill covers the inner half
     * of the 4-pixel stroke.
     */
    override fun draw(canvas: Canvas?, paint: Paint) {
        canvas?.drawPath(cardPath, fillPaint)
        canvas?.drawPath(foldPath, strokePaint)
        canvas?.drawPath(foldPath, fillPaint)
    }

    override fun onResize(width: Float, height: Float) {
        super.onResize(width, height)

        // For example, a width of 300 puts the fold at 260, so the card's corner is cut from (260,
        // 0) to (300, 40).
        val fold = width - 40

        cardPath.reset()
        cardPath.apply {
            moveTo(10f, 0f)
            lineTo(fold, 0f)
            lineTo(width, 40f)
            lineTo(width, height)
            lineTo(10f, height)
            lineTo(0f, height)
            lineTo(0f, 10f)
            // Rounded top left corner
            quadTo(0f, 0f, 10f, 0f)
            close()
        }
        foldPath.reset()
        // This triangle fills the cut corner and has its right angle at (fold, 40).
        foldPath.apply {
            moveTo(fold, 0f)
            lineTo(fold, 40f)
            lineTo(width, 40f)
            close()
        }
    }
}
