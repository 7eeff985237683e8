/*
 * Describes a GET of the user's active tickets. Headers start as a copy of the default user
 * headers and gain a Phone-Number entry only when the stored user's phone number is non-empty.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

class GetActiveTicketsRequest : IRequestable {
    override val method: Method
        get() = Method.GET
    override val headers: Map<String, Any>
        get() {
            val headers =
                ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()

            if (StorageModel.instance.user.phoneNumber.isNotEmpty()) {
                headers["Phone-Number"] =
                    StorageModel.instance.user.phoneNumber
            }
            return headers
        }
    override val url: String
        get() = "https://mobile-api.example/api/mobile/v2/tickets/active"
}
