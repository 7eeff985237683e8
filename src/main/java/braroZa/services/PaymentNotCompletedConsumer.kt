/*
 * Logs a started-but-not-completed payment event for any error it receives and ignores the error
 * itself; unlike the failure consumer, it never logs the user out.
 */
package braroZa.services

import io.reactivex.rxjava3.functions.Consumer

import braroZa.log.LogHandler
import braroZa.log.NotCompletedOrigin

internal class PaymentNotCompletedConsumer(private val buy: TicketsToBuy) : Consumer<Throwable> {
    private fun handleResponse(it: Throwable) {
        LogHandler.sendPaymentStartedButNotCompletedEvent(buy.selectedCreditCard, buy.paymentMethod, "", NotCompletedOrigin.FAILED, null)
    }

    override fun accept(t: Throwable) {
        handleResponse(t)
    }
}
