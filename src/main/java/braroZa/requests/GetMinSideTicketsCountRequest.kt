/*
 * Describes an authenticated GET call to the mobile ticket count endpoint, which the network layer
 * performs through the bearer-token request interface.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method

import braroZa.network.IBearerTokenRequestable

class GetMinSideTicketsCountRequest : IBearerTokenRequestable {
    override val checkUnauthorized: Boolean
        get() = true

    override val headers: Map<String, Any> get() = _headers

    /**
     * Starts empty and is the map that headers returns, so anything put into it is sent.
     */
    override val _headers: MutableMap<String, Any> = mutableMapOf()

    override val method: Method
        get() = Method.GET

    override val url: String
        get() = "https://api.transit.example/api/mobile/v1/tickets/count"
}
