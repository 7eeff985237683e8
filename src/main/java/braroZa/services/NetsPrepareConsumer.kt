/*
 * Forwards a Nets prepare response to the purchase's Nets completion handler. Status 0 passes the
 * Nets id, transaction id and redirect URL, and status 6 passes an info with null fields and true
 * as its fourth argument. Any other status, or a null handler, invokes nothing.
 */
package braroZa.services

import io.reactivex.rxjava3.functions.Consumer

import braroZa.network.response.PurchaseNetsPrepareResponse

internal class NetsPrepareConsumer(private val buy: TicketsToBuy) : Consumer<PurchaseNetsPrepareResponse> {
    private fun handleResponse(it: PurchaseNetsPrepareResponse) {
        if (it.status.paymentStatus == 0) {
            buy.netsCompletionHandler?.invoke(NPITransactionInfo(it.netsTransactionid, it.transactionId, it.redirectUrl))
        } else if (it.status.paymentStatus == 6) {
            buy.netsCompletionHandler?.invoke(NPITransactionInfo(null, null, null, true))
        }
    }

    override fun accept(t: PurchaseNetsPrepareResponse) {
        handleResponse(t)
    }
}
