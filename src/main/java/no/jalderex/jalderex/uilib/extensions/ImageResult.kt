/*
 * Success carries a bitmap, Error the caught exception, and Initial carries no data.
 */
package no.jalderex.jalderex.uilib.extensions

import android.graphics.Bitmap

sealed class ImageResult {
    data class Success(val data: Bitmap) : ImageResult()
    data class Error(val exception: Exception) : ImageResult()
    object Initial : ImageResult()
}
