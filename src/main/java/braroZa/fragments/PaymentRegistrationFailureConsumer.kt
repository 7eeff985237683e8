/*
 * Handles a failed payment registration stream: clears skipFirstFailure, hides progress and shows
 * the error, and reports failure to the callback.
 */
package braroZa.fragments

import android.os.Handler
import android.os.Looper

import eu.quamera.pia.card.TransactionCallback

import io.reactivex.rxjava3.functions.Consumer

internal class PaymentRegistrationFailureConsumer<T : Throwable>(
    private val fragment: BuyTicketFragment,
    private val callback: TransactionCallback
) : Consumer<T> {

    private fun handleFailure(t: Throwable) {
        fragment.skipFirstFailure = false
        // Posting keeps the view updates on the UI thread, so the callback below is notified
        // before this posted work runs.
        Handler(Looper.getMainLooper()).post { resetAndShowError(fragment, t) }
        callback.failureWithError(null)
    }

    companion object {

        @JvmStatic
        private fun resetAndShowError(fragment: BuyTicketFragment, t: Throwable) {
            fragment.hideProgress()
            fragment.onCaptureError(t)
        }
    }

    override fun accept(t: T) {
        handleFailure(t)
    }
}
