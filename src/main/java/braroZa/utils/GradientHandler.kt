/*
 * Supplies background drawables: one from a resource, plus two vertical linear gradients drawn on
 * rectangle-shaped PaintDrawables. Each gradient property builds a new drawable on every read and
 * stores it in a public field, so those fields hold whatever was built last. The shader factory
 * recreates the gradient whenever the drawable is resized, so the colour stops follow the actual
 * height.
 */
package braroZa.utils

import android.app.Activity
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic
import no.jalderex.jalderex.R

object GradientHandler {
    var darkGradientBkg: Drawable? = null
    var lightGradientBkg: Drawable? = null

    @JvmStatic
    fun getGradientBasedOnTimeOfDay(context: Activity): Drawable? {
        // Returns the same resource no matter what Activity is passed.
        return ContextCompat.getDrawable(context, R.drawable.bkg_gradient)
    }
    val jalderexDarkGradientBkg: Drawable?
        get() {
            val d = PaintDrawable()
            d.setShape(RectShape())
            d.shaderFactory = object : ShapeDrawable.ShaderFactory() {
                override fun resize(width: Int, height: Int): Shader {
                    // The gradient spans y = -5 to height, so the stops are spread over height + 5
                    // pixels. At height 1000, stop 0.35 falls at about -5 + 0.35 × 1005 ≈ 347.
                    // REPEAT tiles the colours outside that span.
                    return LinearGradient(
                        0f, -5f, 0f, height.toFloat(), intArrayOf(
                            0xFF042438.toInt(),
                            0xFF042438.toInt(),
                            0xFF052539.toInt(),
                            0xFF3F5E72.toInt(),
                            0xFF406074.toInt()
                        ), floatArrayOf(0f, 0.10f, 0.35f, 0.75f, 1.0f), Shader.TileMode.REPEAT
                    )
                }
            }
            // PaintDrawable is not a container, so current returns the drawable itself.
            darkGradientBkg = d.current
            return darkGradientBkg
        }
    /**
     * These are JVM-named aliases of the same getter, so Java callers get distinct method names;
     * each call still builds a new drawable.
     */
    @JvmName("jalderexDarkGradientBkgOf") fun getJalderexDarkGradientBkg() = jalderexDarkGradientBkg
    @get:JvmName("jalderexDarkGradientBkgValue") val JalderexDarkGradientBkg get() = jalderexDarkGradientBkg
    val jalderexLightGradientBkg: Drawable?
        get() {
            val d = PaintDrawable()
            d.setShape(RectShape())
            d.shaderFactory = object : ShapeDrawable.ShaderFactory() {
                override fun resize(width: Int, height: Int): Shader {
                    // Same layout as the dark gradient, but its stops cluster lower, at 0.45, 0.77
                    // and 0.9.
                    return LinearGradient(
                        0f, -5f, 0f, height.toFloat(), intArrayOf(
                            0xFF1E3E52.toInt(),
                            0xFF1E3E52.toInt(),
                            0xFF48677B.toInt(),
                            0xFF5A798D.toInt(),
                            0xFF5A798C.toInt()
                        ), floatArrayOf(0f, 0.45f, 0.77f, 0.9f, 1.0f), Shader.TileMode.REPEAT
                    )
                }
            }
            lightGradientBkg = d.current
            return lightGradientBkg
        }
}
