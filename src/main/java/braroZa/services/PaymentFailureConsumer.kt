/*
 * Handles an error from the payment chain by logging a payment that started but did not finish,
 * tagged FAILED, with the purchase's card and method.
 */
package braroZa.services

import io.reactivex.rxjava3.functions.Consumer

import braroZa.factories.ServiceFactory
import braroZa.log.LogHandler
import braroZa.log.NotCompletedOrigin
import braroZa.network.response.RARSJsonDecoderError

internal class PaymentFailureConsumer(private val buy: TicketsToBuy) : Consumer<Throwable> {
    private fun handleResponse(error: Throwable) {
        // An API error whose response code is 9 also clears the locally stored user profile before
        // the event is logged.
        if (error is RARSJsonDecoderError && error.rarsApiErrorResponse.responseCode == 9) {
            ServiceFactory.getInstance().minSideService.logOutUserProfileLocal()
        }
        LogHandler.sendPaymentStartedButNotCompletedEvent(buy.selectedCreditCard, buy.paymentMethod, "", NotCompletedOrigin.FAILED, null)
    }

    override fun accept(t: Throwable) {
        handleResponse(t)
    }
}
