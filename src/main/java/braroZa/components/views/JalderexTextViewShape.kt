/*
 * Draws a stroked rounded-rectangle outline that leaves a gap in its top edge, from a fixed left
 * inset to that inset plus the view's measured width. The path is rebuilt on every resize. The
 * paint and the width are fixed at construction, so the view must already be measured when the
 * shape is created.
 */
package braroZa.components.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.shapes.Shape
import android.view.View

import androidx.core.content.ContextCompat

import braroZa.App
import braroZa.utils.GUIUtils

import no.jalderex.jalderex.R

/**
 * Rounded border outline with a gap at the top left, where header text is placed.
 */
internal class JalderexTextViewShape(val view: View) : Shape() {

    private val path: Path = Path()
    private val paint: Paint
    private val measuredWidth: Float

    override fun draw(canvas: Canvas?, paint: Paint) {
        // Draws with its own stroke paint and ignores the paint passed in.
        canvas?.drawPath(path, this.paint)
    }

    override fun onResize(width: Float, height: Float) {
        super.onResize(width, height)

        path.reset()
        // Starts after the gap, at the view width plus the converted 10dp inset, then runs
        // clockwise, bending each corner with a quadratic curve 20px long.
        path.moveTo(measuredWidth + GUIUtils.convertDpToPixel(HEADER_TEXT_START, App.context), BORDER_OFFSET)
        path.lineTo(width - QUAD_OFFSET, BORDER_OFFSET)
        path.quadTo(width, 0f, width - BORDER_OFFSET, QUAD_OFFSET)
        path.lineTo(width - BORDER_OFFSET, height - QUAD_OFFSET)
        path.quadTo(width, height, width - QUAD_OFFSET, height - BORDER_OFFSET)
        path.lineTo(QUAD_OFFSET, height - BORDER_OFFSET)
        path.quadTo(0f, height, BORDER_OFFSET, height - QUAD_OFFSET)
        path.lineTo(BORDER_OFFSET, QUAD_OFFSET)
        path.quadTo(0f, 0f, QUAD_OFFSET, BORDER_OFFSET)
        // Ends at the left inset, so the top edge stays open between here and the start point.
        path.lineTo(GUIUtils.convertDpToPixel(HEADER_TEXT_START, App.context), BORDER_OFFSET)
    }

    init {
        this.paint = Paint()
        this.paint.apply {
            isAntiAlias = true
            color = ContextCompat.getColor(App.context, R.color.color_white_alpha_seventy)
            strokeWidth = STROKE_WIDTH
            style = Paint.Style.STROKE
        }
        // Read once, so a width of 0 here gives a gap of zero length and a closed outline.
        measuredWidth = view.measuredWidth.toFloat()
    }

    companion object {
        const val HEADER_TEXT_START = 10f
        const val STROKE_WIDTH = 3f
        const val QUAD_OFFSET = 20f
        const val BORDER_OFFSET = 1.5f
    }
}
