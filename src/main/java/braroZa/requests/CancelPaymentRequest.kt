/*
 * Cancels a Vipps purchase with a PUT whose URL path ends in the transaction id. Headers are
 * rebuilt on each read from the ApiConfig defaults and the stored user.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

class CancelPaymentRequest(val transactionId: String) : IRequestable {
    override val method: Method
        get() = Method.PUT

    override val url: String
        get() = "https://mb.railservice.example/api/mobile/v2/purchase/vipps/cancel/" + transactionId

    override val headers: Map<String, Any>
        get() {
            // This is a copy from toMutableMap, so the Phone-Number entry only goes on this
            // request's headers.
            var headers = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()
            // The header is added only for a non-empty number; an empty one sends no Phone-Number
            // at all.
            if (StorageModel.instance.getUser().phoneNumber.length > 0) {
                headers["Phone-Number"] = StorageModel.instance.getUser().phoneNumber
            }
            return headers
        }
}
