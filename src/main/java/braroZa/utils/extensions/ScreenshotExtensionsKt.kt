package braroZa.utils.extensions

import android.view.View
import no.jalderex.jalderex.uilib.extensions.screenshot as uilibScreenshot

/**
 * Copies the given part of the window into a bitmap, as the UI library's screenshot does, with
 * the result as this package's ImageResult.
 */
fun View.screenshot(bounds: androidx.compose.ui.geometry.Rect): ImageResult {
    return when (val result = uilibScreenshot(bounds)) {
        is no.jalderex.jalderex.uilib.extensions.ImageResult.Success -> ImageResult.Success(result.data)
        is no.jalderex.jalderex.uilib.extensions.ImageResult.Error -> ImageResult.Error(result.exception)
        else -> ImageResult.Initial
    }
}
