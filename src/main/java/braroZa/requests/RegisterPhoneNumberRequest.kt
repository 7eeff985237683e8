/*
 * Builds a phone number registration request with the number and its confirmed flag in a JSON
 * body.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import org.json.JSONObject

class RegisterPhoneNumberRequest(val phoneNumber: String, private val verified: Boolean) : IRequestable {
    override val url: String
        get() {
            return "https://mb.railapp.example/api/mobile/v2/phonenumber/registration"
        }

    override val jsonBody: JSONObject?
        get() {
            val values = JSONObject()
            values.put("phoneNumber", phoneNumber)
            // verified goes into the body as isConfirmed, so it is sent as a JSON boolean.
            values.put("isConfirmed", verified)
            return values
        }

    override val headers: Map<String, Any>
        get() {
            return ApiConfig.protocolDefaultsForUserRestHeaders()
        }
}
