/*
 * Represents an image load as not yet started, loaded with a bitmap, or failed with an exception.
 */
package braroZa.utils.extensions

import android.graphics.Bitmap

sealed class ImageResult {
    object Initial : ImageResult()

    data class Success(val data: Bitmap) : ImageResult()

    data class Error(val exception: Exception) : ImageResult()
}
