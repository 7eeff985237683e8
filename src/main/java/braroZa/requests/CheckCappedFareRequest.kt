/*
 * Asks whether a ticket type is capped with a GET to a fixed v3 URL built from the ticket type id.
 * Its headers merge the extra map exposed as _headers with the ApiConfig app id headers and a JSON
 * content type.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IBearerTokenRequestable

class CheckCappedFareRequest(val ticketTypeId: String): IBearerTokenRequestable {
    /**
     * This holds the only state in the class, and _headers returns this same map on each read.
     */
    private val extraHeaders = mutableMapOf<String, Any>()

    override val _headers: MutableMap<String, Any>
        get() = extraHeaders

    override val method: Method
        get() = Method.GET

    override val url: String
        get() = "https://mb.railservice.example/api/mobile/v3/tickets/types/" + ticketTypeId + "/capped"

    /**
     * When keys repeat, later maps win, so the ApiConfig and Content-Type entries override
     * anything stored in _headers.
     */
    override val headers: Map<String, Any>
        get() = _headers + ApiConfig.appIdAndAppGuidHeaders() + mapOf("Content-Type" to "application/json")
}
