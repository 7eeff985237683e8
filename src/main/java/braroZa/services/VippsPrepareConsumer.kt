/*
 * Passes the transaction id and redirect URL of a Vipps prepare response to the purchase's Vipps
 * handler.
 */
package braroZa.services

import io.reactivex.rxjava3.functions.Consumer

import braroZa.network.response.VippsPrepareResponse

internal class VippsPrepareConsumer(private val buy: TicketsToBuy) : Consumer<VippsPrepareResponse> {
    private fun handleResponse(it: VippsPrepareResponse) {
        // Only status 0 is handled; unlike the Nets consumer, any other status leaves the handler
        // uncalled.
        if (it.status.paymentStatus == 0) {
            buy.vippsCompletionHandler?.invoke(NPITransactionInfo(transactionId = it.transactionId, redirectUrl = it.redirectUrl))
        }
    }

    override fun accept(t: VippsPrepareResponse) {
        handleResponse(t)
    }
}
