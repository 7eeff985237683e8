/*
 * Describes a GET request for the feature flags that adds the stored user's phone number as a
 * Phone-Number header when one is set.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

class RemoteConfigRequest : IRequestable {
    override val url get() = "https://mb.railapp.example/api/mobile/v2/config/featureflags"

    override val method get() = Method.GET

    override val headers: Map<String, Any> get() {
        var baseHeaders = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()

        // The user is read from StorageModel on each check, and an empty number leaves only the
        // default headers.
        if (StorageModel.getInstance().user.phoneNumber.isNotEmpty())
            baseHeaders["Phone-Number"] = StorageModel.getInstance().user.phoneNumber

        return baseHeaders
    }
}
