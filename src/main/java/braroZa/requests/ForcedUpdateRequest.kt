/*
 * Describes a GET to the version-check endpoint that takes no parameters and has no body, sending
 * a mutable copy of the default user headers.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable

class ForcedUpdateRequest : IRequestable {
    override val method: Method
        get() = Method.GET
    override val headers: Map<String, Any>
        get() = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()
    override val url: String
        get() = "https://mobile-api.example/api/mobile/v2/appinstance/versioncheck/"
}
