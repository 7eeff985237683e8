/*
 * Holds lifecycle flags and a one-click payment status, and fetches payment details for an order
 * through the ticket service from ServiceFactory. Reading paymentStatus gives UNKNOWN while it is
 * unset or null.
 */
package braroZa.viewmodels

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel

import braroZa.factories.ServiceFactory
import braroZa.network.response.OneClickPaymentStatus
import braroZa.network.response.PasGingerPaymentDetailsResponse
import braroZa.services.ITicketService

@StabilityInferred(parameters = 0)
class PasWrapperViewModel: ViewModel() {
    var isFinishing = false
    var isWebViewDestroyed = false
    // OneClickPayment specific variable
    var paymentStatus: OneClickPaymentStatus? = null
        get() = field ?: OneClickPaymentStatus.UNKNOWN


    /**
     * Looks the service up on each call rather than keeping a reference.
     */
    private fun getTicketService(): ITicketService {
        return ServiceFactory.getInstance().ticketService
    }

    suspend fun getPasGingerPaymentDetails(orderId: String): Result<PasGingerPaymentDetailsResponse> {
        return getTicketService().getPasGingerPaymentDetails(orderId)
    }


}
