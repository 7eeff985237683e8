/*
 * Cancels a card purchase with a DELETE whose URL path ends in the transaction id, so the request
 * carries no body. Every read of headers rebuilds them from ApiConfig and the stored user.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

class CancelCardPaymentRequest(val transactionId: String): IRequestable {
    override val method: Method
        get() = Method.DELETE

    override val url: String
        get() = "https://mb.railservice.example/api/mobile/v2/purchase/card/cancel/" + transactionId

    override val headers: Map<String, Any>
        get() {
            // toMutableMap gives a new map, so adding Phone-Number below leaves the ApiConfig
            // defaults as they were.
            var headers = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()
            // An empty stored phone number means the Phone-Number header is left out rather than
            // sent blank.
            if (StorageModel.instance.getUser().phoneNumber.length > 0) {
                headers["Phone-Number"] = StorageModel.instance.getUser().phoneNumber
            }
            return headers
        }
}
