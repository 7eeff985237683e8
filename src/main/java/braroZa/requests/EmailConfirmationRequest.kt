/*
 * Builds a GET request for the current user's email confirmation status, using the shared user
 * REST headers.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable

class EmailConfirmationRequest : IRequestable {
    override val url: String
        get() {
            // A null user or confirmation id is rendered as the text null in this path.
            return "https://mb.railapp.example/api/mobile/v2/customer/registration/email/${this.user?.myPagesConfirmationId}/status"
        }

    override val headers: Map<String, Any>
        get() {
            return ApiConfig.protocolDefaultsForUserRestHeaders()
        }

    override val method: Method
        get() {
            return Method.GET
        }
}
