/*
 * Custom view that strokes one white curve from its bottom-left corner to the middle of its right
 * edge, bent 30 pixels off the straight line between them at its midpoint.
 */
package braroZa.components.adapters

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import braroZa.utils.GUIUtils
import no.jalderex.jalderex.R

class CurvedLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * One dp converted to pixels; STROKE style outlines the path instead of filling it.
     */
    private val linePaint: Paint =
        Paint().apply {
            isAntiAlias = true
            strokeWidth = GUIUtils.convertDpToPixel(1f, context)
            color = ContextCompat.getColor(context, R.color.color_white)
            style = Paint.Style.STROKE
        }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height.toFloat()
        val width = width.toFloat()
        // Integer division, so an odd height such as 101 gives 50.
        val endY = (this.height / 2).toFloat()
        val path = Path()

        val x1 = 0f
        val y1 = height
        val x2 = width
        val y2 = endY
        val curveSize = 30f

        val controlX = (x2 - x1) / 2 + x1
        val controlY = (y2 - y1) / 2 + y1

        // The chord's direction turned by -90 degrees gives a perpendicular; for 200×100,
        // atan2(-25, 100) ≈ -14.04°, so angle ≈ -104.04°.
        val angle = Math.toDegrees(atan2((controlY - y1).toDouble(), (controlX - x1).toDouble())) - 90 //vinkelen fra startpunktet dreid 90 grader

        // In that 200×100 example the offset point lands near (92.7, 45.9), above the chord.
        val curvedPointX = controlX + curveSize * cos(Math.toRadians(angle)) //punkt i avstand curveSize fra kontrollpunktet med angle vinkel
        val curvedPointY = controlY + curveSize * sin(Math.toRadians(angle))

        path.moveTo(x1, y1)//startpunkt
        // The first control point equals the start point, so only the offset point pulls the curve
        // off the chord.
        path.cubicTo(x1, y1,//start point
            curvedPointX.toFloat(), curvedPointY.toFloat(),//control point
            x2, y2) //end point
        canvas.drawPath(path, linePaint)
    }
}
