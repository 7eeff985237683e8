/*
 * Builds a customer registration request with the current user's phone number and, optionally,
 * email in a JSON body.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import org.json.JSONObject

class RegisterToMinSideRequest(private val withEmail: Boolean) : IRequestable {
    override val url: String
        get() {
            return "https://mb.railapp.example/api/mobile/v2/customer/registration"
        }

    override val jsonBody: JSONObject
        get() {
            val userDetails = JSONObject()
            // The phone key is always sent, and is empty if no number is known.
            userDetails.put("phoneNumber", this.user?.phoneNumber ?: "")
            if (withEmail) {
                // Email is sent only if withEmail is true and the stored email is non-empty.
                val hasEmail = this.user?.email?.isNotEmpty() ?: false
                if (hasEmail) {
                    userDetails.put("email", this.user?.email ?: "")
                }
            }
            return userDetails
        }

    override val headers: MutableMap<String, Any>
        get() = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap<String, Any>()
}
