/*
 * Builds a request to resend the confirmation email for the current user's confirmation id, with
 * the shared user REST headers.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable

class ResendEmailConfirmationRequest : IRequestable {
    override val url: String
        get() {
            return "https://mb.railapp.example/api/mobile/v2/customer/registration/email/${this.user?.myPagesConfirmationId}/resend"
        }

    override val headers: MutableMap<String, Any>
        get() = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap<String, Any>()
}
