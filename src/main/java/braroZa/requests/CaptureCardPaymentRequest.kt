/*
 * Captures a card purchase: the transaction id goes in a JSON body instead of the URL, so the v3
 * capture endpoint stays fixed for every transaction. Headers follow the same default-plus-phone
 * pattern as the cancel requests.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel
import org.json.JSONObject

class CaptureCardPaymentRequest(val transactionId: String) : IRequestable {
    override val url: String
        get() = "https://mb.railservice.example/api/mobile/v3/purchase/card/capture"

    override val headers: Map<String, Any>
        get() {
            // This is a copy of the ApiConfig defaults, so the added entry does not leak into
            // other requests.
            var headers = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()
            if (StorageModel.instance.getUser().phoneNumber.length > 0) {
                headers["Phone-Number"] = StorageModel.instance.getUser().phoneNumber
            }
            return headers
        }

    /**
     * A fresh object is built on each read, holding only the transactionId key.
     */
    override val jsonBody: JSONObject?
        get() = JSONObject().apply {
            put("transactionId", transactionId)
        }
}
