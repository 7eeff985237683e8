/*
 * Describes the request that captures an already prepared payment. It sends only the transaction
 * id as JSON to a fixed capture endpoint, with the user's REST headers.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

import org.json.JSONObject

class VippsCaptureRequest(private val transactionId: String) : IRequestable {
    override val headers: Map<String, Any>
        get() {
            // Copies the shared defaults into a new mutable map so the extra header leaves them
            // unchanged. The getter rebuilds the map on every read, so a phone number stored later
            // is picked up.
            val resultHeaders = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()
            if (StorageModel.instance.user.phoneNumber.isNotEmpty()) {
                resultHeaders["Phone-Number"] = StorageModel.instance.user.phoneNumber
            }
            return resultHeaders
        }

    override val url: String
        get() = "https://mobile.transit.example/api/mobile/v3/purchase/vipps/capture"

    override val jsonBody: JSONObject?
        get() = JSONObject().put("transactionId", transactionId)
}
