/*
 * Handles failures of the coroutine that clears old shared ticket files. Known cancellations can
 * be logged only at debug level; every other exception is logged twice as an error.
 */
package braroZa.fragments

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

open class DeleteOldFilesExceptionHandler(private val isCancellationIgnored: Boolean) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // List.contains compares with equals, so the message must match one of the two texts
        // exactly. A null message never matches, and isCancellationIgnored false turns the check
        // off.
        if (isCancellationIgnored && listOf("StandaloneCoroutine was cancelled", "Canceled").contains(exception.message)) {
            Timber.d(exception.message + " - " + exception.stackTraceToString())
            return
        }

        with(Timber) {
            e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
            e(exception, "deleteOldFiles")
        }
    }
}
