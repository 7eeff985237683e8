/*
 * Builds a PUT request that sets the profile's test pilot flag in the URL path and adds the stored
 * phone number as a header.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

class UpdateBetaFlagRequest(private val betaFlag: Boolean) : IRequestable {
    override val method: Method
        get() {
            return Method.PUT
        }

    override val url: String
        get() {
            // A true flag produces a path ending in testpilot/true.
            return "https://mb.railapp.example/api/mobile/v2/profile/testpilot/${betaFlag}"
        }

    override val headers: Map<String, Any>
        get() {
            val defaultHeaders = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap<String, Any>()
            // Phone-Number is set only when the stored number is non-empty.
            if (StorageModel.getInstance().user.phoneNumber.count() > 0) {
                defaultHeaders["Phone-Number"] = StorageModel.getInstance().user.phoneNumber
            }
            return defaultHeaders
        }
}
