/*
 * Logs uncaught coroutine exceptions from fetching all cards, installed as a context element under
 * the CoroutineExceptionHandler key.
 */
package braroZa.fragments

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import timber.log.Timber

internal class FetchAllCardsExceptionHandler(private val logCancelOnly: Boolean): AbstractCoroutineContextElement(CoroutineExceptionHandler),
	CoroutineExceptionHandler{
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		// Only these exact messages count as cancellation; any other message, or logCancelOnly
		// false, reaches the error logs.
		if (logCancelOnly && exception.message in listOf("StandaloneCoroutine was cancelled", "Canceled")) {
			Timber.d("${exception.message} - ${exception.stackTraceToString()}")
			return
		}
		Timber.e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
		Timber.e("fetchAndStoreAllCards error: $exception")
	}
}
