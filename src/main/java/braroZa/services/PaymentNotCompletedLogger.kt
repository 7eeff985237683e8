/*
 * On any error, reports a payment that started but did not complete, using the card and payment
 * method held by `TicketsToBuy`.
 */
package braroZa.services

import io.reactivex.rxjava3.functions.Consumer
import braroZa.log.LogHandler
import braroZa.log.NotCompletedOrigin

class PaymentNotCompletedLogger(
    private val ticketsToBuy: TicketsToBuy
) : Consumer<Throwable> {

    fun logNotCompleted(throwable: Throwable) {
        // The throwable is not passed on; every failure is reported with origin FAILED.
        LogHandler.sendPaymentStartedButNotCompletedEvent(
            ticketsToBuy.selectedCreditCard,
            ticketsToBuy.paymentMethod,
            "",
            NotCompletedOrigin.FAILED,
            null
        )
    }

    override fun accept(t: Throwable) {
        logNotCompleted(t)
    }
}
