/*
 * Builds a GET request for the tickets bought in one payment, identified by the transaction id in
 * the URL path.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

class GetPaidTicketRequest(val transactionId: String) : IRequestable {
    /**
     * Each read makes a new mutable copy of the default headers, so the phone number never ends up
     * in the map the config returned.
     */
    override val headers: Map<String, Any> get() = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap().also { headers ->

        if (StorageModel.getInstance().user.phoneNumber.isNotEmpty()) {
            headers.put("Phone-Number", StorageModel.getInstance().user.phoneNumber)
        }
    }

    override val method: Method
        get() = Method.GET

    override val url: String
        get() = "https://api.transit.example/api/mobile/v3/payment/$transactionId/tickets"
}
