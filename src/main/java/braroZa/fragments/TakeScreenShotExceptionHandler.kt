/*
 * Handles failures of the screenshot-and-share coroutine started by TicketArchiveFragment. Known
 * cancellations can be logged only at debug level. For any other exception it logs an error, calls
 * restorePagerState so the page limit and transformer that were disabled for the capture come
 * back, and logs a second error.
 */
package braroZa.fragments

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

open class TakeScreenShotExceptionHandler(private val isCancellationIgnored: Boolean, private val fragment: TicketArchiveFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The match is an exact equals against the message, so a null or differently worded
        // cancellation goes to the error branch and restores the pager.
        if (isCancellationIgnored && listOf("StandaloneCoroutine was cancelled", "Canceled").contains(exception.message)) {
            Timber.d(exception.message + " - " + exception.stackTraceToString())
            return
        }

        with(Timber) {
            e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
            // restore the pager after a failed screenshot
            fragment.restorePagerState()
            e(exception, "takeScreenShotAndShare, AppExceptionHandler")
        }
    }
}
