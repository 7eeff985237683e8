/*
 * A Shape that paints a card body in the given color with rounded top corners, erases a circular
 * notch centred on each side edge near the bottom, draws a divider between the notches, and can
 * add a stroked border. onResize must run before draw: it rebuilds every path and circleCenterY
 * from the new size, and draw only replays them. TicketView.setup puts its view on a hardware
 * layer before it assigns this shape as a background.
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

/**
 * drawBorder is read both when onResize builds borderPath and when draw strokes it, so set it
 * before the first resize.
 */
class TicketAztecCard(
    color: Int,
    var drawBorder: Boolean = true
) : Shape() {

    private val outlinePath = Path()
    private val borderPath = Path()
    private val dividerPath = Path()

    private val fillPaint = Paint()
    private val borderPaint = Paint()
    private val dividerPaint = Paint()
    private val cutoutPaint = Paint()


    /**
     * Each size is converted from dp once, when the shape is built, through App.context.
     */
    private val cornerRadius = GUIUtils.convertDpToPixel(8f, App.context)
    private val notchRadius = GUIUtils.convertDpToPixel(12f, App.context)
    private val borderWidth = GUIUtils.convertDpToPixel(1f, App.context)
    private val dividerInset = GUIUtils.convertDpToPixel(20f, App.context)

    /**
     * Set by onResize to height - notchRadius, so each notch circle's lowest point meets the
     * bottom edge; for example, height 300 px and radius 36 px give 264.
     */
    var circleCenterY = 0f


    init {
        fillPaint.isAntiAlias = true
        fillPaint.color = color
        // CLEAR makes every pixel under the notch circles transparent instead of painting them.
        cutoutPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        borderPaint.isAntiAlias = true
        borderPaint.strokeWidth = GUIUtils.convertDpToPixel(1f, App.context)
        borderPaint.color = ContextCompat.getColor(App.context, R.color.color_jalderex_border_color)
        borderPaint.style = Paint.Style.STROKE

        dividerPaint.isAntiAlias = true
        dividerPaint.strokeWidth = borderWidth
        dividerPaint.color = ContextCompat.getColor(App.context, R.color.color_jalderex_border_color)
        dividerPaint.style = Paint.Style.STROKE
    }

    /**
     * The order matters: the notches must be cleared after the fill, or the fill would cover them.
     * The divider and border come last so they stay visible. The Paint passed in by ShapeDrawable
     * is ignored.
     */
    override fun draw(canvas: Canvas?, paint: Paint) {
        canvas?.drawPath(outlinePath, fillPaint)

        // Cut out left and right notches
        canvas?.drawCircle(0f, circleCenterY, notchRadius, cutoutPaint)                // left
        // The circle is centred on the right edge, so only its left half falls inside the card.
        canvas?.drawCircle(width.toFloat(), circleCenterY, notchRadius, cutoutPaint)   // right

        // Draw divider
        canvas?.drawPath(dividerPath, dividerPaint)

        if (drawBorder) {
            // Draw base border
            canvas?.drawPath(borderPath, borderPaint)
            // Border circle notches
            canvas?.drawCircle(0f, circleCenterY, notchRadius, borderPaint)
            canvas?.drawCircle(width.toFloat(), circleCenterY, notchRadius, borderPaint)
        }
    }

    override fun onResize(width: Float, height: Float) {
        super.onResize(width, height)
        circleCenterY = height - notchRadius

        // === Fill path (with rounded top-left and top-right corners) ===
        outlinePath.reset()
        // After reset, the path starts at the origin, so this line traces the top edge. The final
        // quadTo rounds the top-left corner, and close only runs back along the top edge.
        outlinePath.lineTo(width - cornerRadius, 0f)
        outlinePath.quadTo(width, 0f, width, cornerRadius)
        outlinePath.lineTo(width, height)
        outlinePath.lineTo(0f, height)
        outlinePath.lineTo(0f, cornerRadius)
        outlinePath.quadTo(0f, 0f, cornerRadius, 0f)
        outlinePath.close()

        // === Divider line between the notches ===
        dividerPath.reset()
        // The divider sits level with the notch centres. With a 20 dp inset and a 12 dp notch
        // radius, each end stops 8 dp short of a notch.
        dividerPath.moveTo(dividerInset, height - notchRadius)
        dividerPath.lineTo(width - dividerInset, height - notchRadius)

        // === Drawn Border path with rounded top corners ===
        if (drawBorder) {
            borderPath.reset()
            // The top edge runs at y = 1 rather than 0. The stroke is centred on the path, so this
            // keeps it from sitting half above the bounds.
            borderPath.moveTo(cornerRadius, 1f)
            borderPath.lineTo(width - cornerRadius, 1f)
            borderPath.quadTo(width, 1f, width, cornerRadius)
            // The side stops at the top of the notch circle: height 300 and radius 36 end it at
            // 228. The circle's own outline covers the rest.
            borderPath.lineTo(width, height - 2 * notchRadius)

            // moveTo starts a separate open subpath, so the border is two strokes and is never
            // closed along the bottom.
            borderPath.moveTo(0f, height - 2 * notchRadius)
            borderPath.lineTo(0f, cornerRadius)
            borderPath.quadTo(0f, 1f, cornerRadius, 1f)
        }

    }
}
