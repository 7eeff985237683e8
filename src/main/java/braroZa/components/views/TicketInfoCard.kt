/*
 * A Shape for a card body with square top corners and rounded bottom corners, filled with a fixed
 * blue-gray resource color and stroked on its sides and bottom. onResize rebuilds both paths from
 * the new size, and draw only fills and then strokes them. Drawing before the first resize
 * therefore paints nothing.
 */
package braroZa.components.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.shapes.Shape

import androidx.core.content.ContextCompat

import braroZa.App
import braroZa.utils.GUIUtils

import no.jalderex.jalderex.R

class TicketInfoCard() : Shape() {

    private val outlinePath = Path()
    private val borderPath = Path()
    private val fillPaint = Paint()
    private val borderPaint = Paint()
    private val cutoutPaint = Paint()
    /**
     * This is converted from dp once, through App.context, when the shape is built.
     */
    private val cornerRadius = GUIUtils.convertDpToPixel(8f, App.context)

    init {
        fillPaint.isAntiAlias = true
        fillPaint.color =
            ContextCompat.getColor(App.context, R.color.color_jalderex_blue_gray)

        cutoutPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        borderPaint.isAntiAlias = true
        borderPaint.strokeWidth = GUIUtils.convertDpToPixel(1f, App.context)
        borderPaint.color = ContextCompat.getColor(App.context, R.color.color_jalderex_border_color)
        borderPaint.style = Paint.Style.STROKE
    }

    override fun draw(canvas: Canvas?, paint: Paint) {
        canvas?.drawPath(outlinePath, fillPaint)
        canvas?.drawPath(borderPath, borderPaint)
    }

    /**
     * After reset, the fill runs from the origin across the top and down the right side. It rounds
     * both bottom corners with quadTo, then climbs the left side back to the start.
     */
    override fun onResize(width: Float, height: Float) {
        super.onResize(width, height)

        // === Fill path (with flat top-left and top-right corners) ===
        outlinePath.reset()
        outlinePath.lineTo(width, 0f)
        outlinePath.lineTo(width, height - cornerRadius)
        outlinePath.quadTo(width, height, width - cornerRadius, height)
        outlinePath.lineTo(cornerRadius, height)
        outlinePath.quadTo(0f, height, 0f, height - cornerRadius)
        outlinePath.lineTo(0f, 0f)
        outlinePath.close()

        // === Border path with flat top corners ===
        borderPath.reset()
        // The border starts at the top-right with moveTo and ends at the top-left without close,
        // so the top edge is never stroked. With width 400 and radius 24, the straight bottom runs
        // from x = 376 to x = 24.
        borderPath.moveTo(width, 0f)
        borderPath.lineTo(width, height - cornerRadius)
        borderPath.quadTo(width, height, width - cornerRadius, height)
        borderPath.lineTo(cornerRadius, height)
        borderPath.quadTo(0f, height, 0f, height - cornerRadius)
        borderPath.lineTo(0f, 0f)
    }
}
