/*
 * Crops the given fraction from every side; for example, 100×80 with 0.1 and 0.25 keeps the
 * central 80×40.
 */
package braroZa.utils.extensions

import android.graphics.Bitmap

fun Bitmap.cropEdges(widthPercentage: Double, heightPercentage: Double): Bitmap {
    val xCropPixels = (this.width * widthPercentage).toInt()
    val yCropPixels = (this.height * heightPercentage).toInt()
    return Bitmap.createBitmap(
        this, xCropPixels, yCropPixels, this.width - 2 * xCropPixels, this.height - 2 * yCropPixels
    )
}
