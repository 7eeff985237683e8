/*
 * On success, hands the Ginger order id and payment URL to the completion handler held by
 * `TicketsToBuy`.
 */
package braroZa.services

import io.reactivex.rxjava3.functions.Consumer
import braroZa.network.response.PasGingerPaymentResponse

class GingerCompletionConsumer(
    private val ticketsToBuy: TicketsToBuy
) : Consumer<PasGingerPaymentResponse> {

    fun notifyCompletion(response: PasGingerPaymentResponse) {
        // The handler is read when each response arrives, not at construction; if it is null, the
        // response is dropped.
        val handler = ticketsToBuy.gingerCompletionHandler
        handler?.invoke(
            NPITransactionInfo(transactionId = response.orderId, redirectUrl = response.paymentUrl)
        )
    }

    override fun accept(t: PasGingerPaymentResponse) {
        notifyCompletion(t)
    }
}
