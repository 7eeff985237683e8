/*
 * Builds a login request whose JSON body carries the current user's stored credentials and which
 * is sent with the shared user REST headers.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import org.json.JSONObject

class LoginToMinSideRequest : IRequestable {

    override val url: String
        get() {
            return "https://mb.railapp.example/api/mobile/v2/customer/login"
        }

    override val jsonBody: JSONObject
        get() {
            val values = JSONObject()
            // A missing user or field becomes an empty string, so both keys are always present in
            // the body.
            val username = user?.myPagesUsername ?: ""
            val password = user?.myPagesPassword ?: ""
            values.put("userName", username)
            values.put("password", password)
            return values
        }

    override val headers: MutableMap<String, Any>
        get() = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap<String, Any>()
}
