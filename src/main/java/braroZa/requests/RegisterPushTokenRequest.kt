/*
 * Describes the push token registration request, which carries the token as the pushToken body
 * field.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import org.json.JSONObject

class RegisterPushTokenRequest(private val pushToken: String?) : IRequestable {
    override val url get() = "https://mb.railapp.example/api/mobile/v2/messaging/registration"

    override val headers get() = ApiConfig.protocolDefaultsForUserRestHeaders()

    /**
     * With a null token, org.json drops the key, so the body is an empty object.
     */
    override val jsonBody get() = JSONObject()
            .put("pushToken", pushToken)
}
