/*
 * Builds a GET request for the card registration result of one transaction, whose id goes into the
 * URL path.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

class GetNewCreditCardRequest(val transactionId: String) : IRequestable {
    /**
     * Rebuilt on every read from a mutable copy of the config defaults, so adding Phone-Number
     * leaves the map the config returned untouched.
     */
    override val headers: Map<String, Any> get() = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap().also { headers ->

        if (StorageModel.getInstance().user.phoneNumber.isNotEmpty()) {
            headers.put("Phone-Number", StorageModel.getInstance().user.phoneNumber)
        }
    }

    override val method: Method
        get() = Method.GET

    override val url: String
        get() = "https://api.transit.example/api/mobile/v2/card/register/$transactionId"
}
