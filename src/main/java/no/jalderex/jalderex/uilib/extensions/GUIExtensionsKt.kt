package no.jalderex.jalderex.uilib.extensions

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View

/**
 * returns a screenshot of the window area within the given bounds.
 */

fun View.screenshot(
    bounds: androidx.compose.ui.geometry.Rect
): ImageResult {
    // A zero or negative width or height, or a context that is not an Activity, throws here and is
    // returned as Error.
    return try {
        val screenshot = Bitmap
            .createBitmap(
                /* width = */ (bounds.right - bounds.left).toInt(),
                /* height = */ (bounds.bottom - bounds.top).toInt(),
                /* config = */ Bitmap.Config.ARGB_8888
            )
        // The copy is asynchronous and reports to the main looper; its result code is never
        // checked.
        PixelCopy.request(
            (context as Activity).window,
            android.graphics.Rect(
                /* left = */ bounds.left.toInt(),
                /* top = */ bounds.top.toInt(),
                /* right = */ bounds.right.toInt(),
                /* bottom = */ bounds.bottom.toInt()
            ),
            screenshot,
            { copyResult -> onCopyResult(copyResult) },
            Handler(Looper.getMainLooper())
        )
        ImageResult.Success(screenshot)
    } catch (e: Exception) {
        ImageResult.Error(e)
    }
}

// The copy result is ignored.
private fun onCopyResult(copyResult: Int) {
}
