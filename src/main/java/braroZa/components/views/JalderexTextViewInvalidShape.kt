/*
 * Draws a border with rounded corners that leaves a gap at the top-left for header text, and
 * strokes the bottom edge a second time in the invalid colour. onResize rebuilds both paths from
 * the given size, and draw only strokes the stored paths, so nothing appears until onResize has
 * run. The gap's right end depends on the view's measured width, which is read once at
 * construction.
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

class JalderexTextViewInvalidShape(
    val view: View
) : Shape() {

    companion object {
        const val STROKE_WIDTH = 3f
        const val QUAD_OFFSET = 20f
        const val HEADER_TEXT_START = 10f
        /**
         * This is half the stroke width, so strokes centred on the path stay inside the bounds.
         */
        const val BORDER_OFFSET = STROKE_WIDTH / 2f
    }
    private val path: Path = Path()
    private val headerPath: Path = Path()
    private val strokePaint: Paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat
            .getColor(App.context, R.color.color_white_alpha_seventy)
        strokeWidth = STROKE_WIDTH
        style = Paint.Style.STROKE
    }
    private val invalidPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat
            .getColor(App.context, R.color.color_orange_invalid)
        strokeWidth = STROKE_WIDTH
        style = Paint.Style.STROKE
    }
    private var measuredWidth = 0f

    init {
        // This value is captured once. If the view is not measured yet, it is 0 and the border
        // starts right after the header inset.
        measuredWidth = view.measuredWidth.toFloat()
    }

    override fun draw(canvas: Canvas?, paint: Paint) {
        canvas?.drawPath(path, strokePaint)
        canvas?.drawPath(headerPath, invalidPaint)
    }

    override fun onResize(width: Float, height: Float) {
        super.onResize(width, height)

        path.reset()
        val right = width-QUAD_OFFSET
        val bottom = height-QUAD_OFFSET

        path.apply {
            moveTo(measuredWidth + GUIUtils.convertDpToPixel(HEADER_TEXT_START, App.context), BORDER_OFFSET)
            lineTo(right,  BORDER_OFFSET)
            // Each corner is a quadratic curve with the bounding corner as its control point,
            // joining lines that stop QUAD_OFFSET short of each edge.
            quadTo(width,  0f, width - BORDER_OFFSET, QUAD_OFFSET)
            lineTo( width - BORDER_OFFSET, bottom)
            quadTo( width,  height, right, height - BORDER_OFFSET)
            lineTo(QUAD_OFFSET, height - BORDER_OFFSET)
            quadTo(0f, height, BORDER_OFFSET, bottom)
            lineTo( BORDER_OFFSET,  QUAD_OFFSET)
            quadTo(0f,0f,  QUAD_OFFSET, BORDER_OFFSET)
            lineTo(GUIUtils.convertDpToPixel(HEADER_TEXT_START, App.context), BORDER_OFFSET)
        }

        // This path is the straight bottom edge between the two lower corner curves.
        headerPath.apply {
            reset()
            moveTo(right, height - BORDER_OFFSET)
            lineTo(QUAD_OFFSET, height - BORDER_OFFSET)
        }
    }
}
