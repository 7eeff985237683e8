/*
 * Describes a GET that begins card registration. It sends the default user REST headers plus the
 * stored user's phone number when one is set.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

class BeginCardRegistrationRequest : IRequestable {
    override val url: String
        get() = "https://mb.transit.example/api/mobile/v2/card/register"
    override val headers: Map<String, Any>
        get() {
            val headerMap = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()

            // An empty phone number leaves out the Phone-Number header instead of sending it
            // blank.
            if (StorageModel.instance.getUser().phoneNumber.isNotEmpty()) {
                headerMap["Phone-Number"] = StorageModel.instance.getUser().phoneNumber
            }

            return headerMap
        }

    override val method: Method
        get() = Method.GET
}
