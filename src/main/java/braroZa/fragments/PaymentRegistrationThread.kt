/*
 * Registers a payment on a background thread and reports the result to a card TransactionCallback.
 * run either reuses a response the fragment already prepared, or starts initiatePayment on the
 * view model and routes its results to the companion helpers. Stream errors go to
 * PaymentRegistrationFailureConsumer.
 */
package braroZa.fragments

import android.net.Uri

import eu.quamera.pia.card.TransactionCallback

import braroZa.services.NPITransactionInfo

internal class PaymentRegistrationThread(
    private val fragment: BuyTicketFragment,
    private val callback: TransactionCallback
) : Thread() {

    companion object {

        @JvmStatic
        private fun handleTransactionInfo(
            fragment: BuyTicketFragment,
            callback: TransactionCallback,
            npiTransactionInfo: NPITransactionInfo
        ) {
            // A zero-price purchase stores no response and is only marked as a pending default
            // ticket. For example, priceWithZero true with null netsTransactionId and redirectUrl
            // reports an empty ID and Uri.parse("").
            if (npiTransactionInfo.priceWithZero) {
                fragment.isDefaultTicketPending = true
            } else {
                fragment.viewModel.setNetsResponse(npiTransactionInfo.transactionId, false)
            }
            val netsTransactionId = npiTransactionInfo.netsTransactionId ?: ""
            callback.successWithTransactionIDAndRedirectURL(
                netsTransactionId, Uri.parse(npiTransactionInfo.redirectUrl ?: "")
            )
        }

        @JvmStatic
        private fun handleInitiationFailure(fragment: BuyTicketFragment, callback: TransactionCallback) {
            fragment.listener?.enableBottomNavBarButton(true)
            fragment.viewModel.selectDefaultTicketTypeAfterPurchase()
            fragment.hideProgress()
            fragment.showCheckMarkAndTicket(true)
            fragment.isDefaultTicketPending = true
            callback.failureWithError(null)
        }

        private fun noOp() {
            // Do nothing.
        }
    }

    override fun run() {
        if (fragment.preparedPaymentResponse != null) {
            // Keep the prepared response so it can still be reported after the field is cleared.
            val preparedResponse = fragment.preparedPaymentResponse
            fragment.viewModel.setNetsResponse(preparedResponse?.transactionId, false)
            // Clearing the field means the prepared response is used once, so the next run starts
            // a new payment.
            fragment.preparedPaymentResponse = null
            callback.successWithTransactionIDAndRedirectURL(
                preparedResponse?.transactionId ?: "",
                Uri.parse(preparedResponse?.url ?: ""))
            return
        }
        // Reset before initiation; in this class, the zero-price and initiation-failure paths set
        // it back to true.
        fragment.isDefaultTicketPending = false
        // A null transaction info is dropped, and that lambda then does not call the callback.
        val disposable = fragment.viewModel
            .initiatePayment(
                { npiTransactionInfo ->
                    npiTransactionInfo?.let { handleTransactionInfo(fragment, callback, it) }
                },
                null,
                null) { handleInitiationFailure(fragment, callback) }
            .subscribe(
                { noOp() },
                PaymentRegistrationFailureConsumer(fragment, callback)
            )
        // Kept in mainDisposables so the subscription can be disposed together with the fragment's
        // others.
        fragment.mainDisposables.add(disposable)
    }
}
