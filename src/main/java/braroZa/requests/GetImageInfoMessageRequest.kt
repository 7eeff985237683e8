/*
 * Fetches one messaging image by GET. The integer id goes straight into the URL path, and the
 * default user headers are sent exactly as returned.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable

class GetImageInfoMessageRequest(private val id: Int) : IRequestable {
    override val method: Method
        get() = Method.GET
    override val headers: Map<String, Any>
        get() = ApiConfig.protocolDefaultsForUserRestHeaders()
    override val url: String
        get() = "https://mobile-api.example/api/mobile/v2/messaging/image/$id"
}
