package braroZa.components.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.shapes.Shape
import androidx.core.content.ContextCompat
import braroZa.App
import braroZa.utils.GUIUtils
import no.jalderex.jalderex.R

/**
 * White banner with rounded left corners and a pointed tab on the right. All sizes are dp values
 * converted once, at construction, through App.context.
 */
class BannerShape: Shape() {

    /**
     * The banner height is fixed at 44dp, and the height passed to onResize is not used for it.
     */
    private val bannerHeight = GUIUtils.convertDpToPixel(44f, App.context)
    private val cornerRadius = GUIUtils.convertDpToPixel(4f, App.context)

    private val tabWidth = GUIUtils.convertDpToPixel(26f, App.context)
    private val tabCurve = GUIUtils.convertDpToPixel(5f, App.context)
    private val tipOffset = GUIUtils.convertDpToPixel(2f, App.context)

    private val path = Path()
    private val paint = Paint()

    init {
        paint.run { // one time setup
            isAntiAlias = true
            color = ContextCompat.getColor(App.context, R.color.color_white)
            strokeWidth = 1f
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    /**
     * The passed paint is ignored in favour of this shape's own white paint, so colours set on the
     * drawable's paint have no effect.
     */
    override fun draw(canvas: Canvas?, paint: Paint) {
        canvas?.drawPath(path, this.paint)
    }

    override fun onResize(width: Float, height: Float) {
        super.onResize(width, height)

        // The body stops tabWidth short of the right edge. For example, at density 2 with width
        // 300px, tabWidth is 52, the body spans 0 to 248, and the tip sits at (300, 44).
        RectF(
            0f,
            0f,
            width - tabWidth,
            bannerHeight
        ).apply {
            // only the left corners are rounded
            val floatArray = floatArrayOf(
                cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius
            )

            // The path is reset so that repeated resizes do not stack old contours.
            path.reset()
            path.addRoundRect(this, floatArray, Path.Direction.CW)

            // move to right upper corner / done
            path.moveTo(width - tabWidth, 0f) // top
            // top rounded corner before the tip / done
            path.quadTo(width - tabWidth + tabCurve, 0f, width - tabWidth + tabCurve, tipOffset) // top
            // move to tip upper part / done
            path.moveTo(width - tabWidth + tabCurve, tipOffset / 1.5f)
            // go to very right edge / done
            path.lineTo(width, bannerHeight / 2)
            // move to tip bottom part
            path.lineTo(width - tabWidth + tabCurve, bannerHeight - tipOffset / 1.5f)
            // move to bottom tip point
            path.moveTo(width - tabWidth + tabCurve, bannerHeight - tipOffset)
            // bottom rounded corner before the tip / done
            path.quadTo(width - tabWidth + tabCurve, bannerHeight, width - tabWidth, bannerHeight) // bottom
            // line back up to the right upper corner
            path.lineTo(width - tabWidth, 0f)
            // top rounded corner before the tip / done
            path.quadTo(width - tabWidth + tabCurve, 0f, width - tabWidth + tabCurve, tipOffset) // top

            path.close()
        }
    }
}
