/*
 * Handles uncaught exceptions from the coroutine that launches adding a card, installed as a
 * CoroutineExceptionHandler context element. When logCancelOnly is set, cancellations with the
 * matched messages are only debug-logged. Other failures are logged, passed to the fragment's
 * payment error handling, and turn off showing add-card after registration.
 */
package braroZa.fragments

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import braroZa.utils.StorageModel

import timber.log.Timber

internal class LaunchAddCardExceptionHandler(private val logCancelOnly: Boolean,
											 private val fragment: BuyTicketFragment):
	AbstractCoroutineContextElement(CoroutineExceptionHandler),
	CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		if (logCancelOnly && exception.message in listOf("StandaloneCoroutine was cancelled", "Canceled")) {
			Timber.d("${exception.message} - ${exception.stackTraceToString()}")
			return
		}
		Timber.e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
		Timber.e("launchAddCardIfNoPreviousCards error: $exception")
		fragment.handlePaymentError(exception)
		StorageModel.instance.setShouldShowAddCardAfterRegistered(false)
	}
}
