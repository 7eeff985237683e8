package no.jalderex.jalderex.uilib.extensions

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.View
import java.util.concurrent.CompletableFuture

/**
 * returns a screenshot of the window area within the given bounds.
 */

fun View.screenshot(
    bounds: androidx.compose.ui.geometry.Rect
): ImageResult {
    // The copy reports to this thread; it is stopped however the call ends.
    val copyThread = HandlerThread("screenshot").apply { start() }
    // A zero or negative width or height, or a context that is not an Activity, throws here and is
    // returned as Error.
    return try {
        val screenshot = Bitmap
            .createBitmap(
                /* width = */ (bounds.right - bounds.left).toInt(),
                /* height = */ (bounds.bottom - bounds.top).toInt(),
                /* config = */ Bitmap.Config.ARGB_8888
            )
        // The copy is asynchronous and reports to a worker thread, so this call can wait for its
        // result code; only a finished copy is a success.
        val copyResult = CompletableFuture<Int>()
        PixelCopy.request(
            (context as Activity).window,
            android.graphics.Rect(
                /* left = */ bounds.left.toInt(),
                /* top = */ bounds.top.toInt(),
                /* right = */ bounds.right.toInt(),
                /* bottom = */ bounds.bottom.toInt()
            ),
            screenshot,
            { result -> onCopyResult(result, copyResult) },
            Handler(copyThread.looper)
        )
        val result = copyResult.get()
        if (result == PixelCopy.SUCCESS) ImageResult.Success(screenshot)
        else ImageResult.Error(IllegalStateException("PixelCopy failed with result $result"))
    } catch (e: Exception) {
        ImageResult.Error(e)
    } finally {
        copyThread.quitSafely()
    }
}

// Hands the copy result to the waiting screenshot call.
private fun onCopyResult(result: Int, copyResult: CompletableFuture<Int>) {
    copyResult.complete(result)
}
