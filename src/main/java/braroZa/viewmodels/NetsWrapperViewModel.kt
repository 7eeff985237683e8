/*
 * Holds a Nets transaction id and error and passes card-registration calls to the payment service
 * from ServiceFactory.
 */
package braroZa.viewmodels

import androidx.compose.runtime.internal.StabilityInferred

import braroZa.factories.ServiceFactory
import braroZa.network.response.BeginCardRegistrationResponse

@StabilityInferred(parameters = 0)
class NetsWrapperViewModel() {

    var transactionId:String? = null

    var errorNets: Throwable? = null

    suspend fun beginNetsCardRegistration(): Result<BeginCardRegistrationResponse> {
        return ServiceFactory.getInstance().paymentService.beginNetsCardRegistration()
    }

    suspend fun getNetsCardRegistrationDetails() : Result<String> {
        // A null transactionId is sent as an empty string rather than skipping the call.
        return ServiceFactory.getInstance().paymentService.getNetsCardRegistrationDetails(transactionId ?: "")
    }
}
