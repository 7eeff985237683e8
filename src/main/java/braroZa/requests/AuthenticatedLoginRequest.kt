/*
 * Describes the authenticated login call as a bearer-token request with a fixed endpoint and no
 * attached user.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IBearerTokenRequestable
import braroZa.room.entity.User

class AuthenticatedLoginRequest: IBearerTokenRequestable   {
    /**
     * Built once per request from the mutable defaults. headers returns this same map.
     */
    override val _headers: MutableMap<String, Any> = ApiConfig.mutableProtocolDefaultsForUserRestHeaders()
    override val checkUnauthorized = true

    override val url: String
        get() = "https://mb.transit.example/api/mobile/v4/customer/authenticatedLogin"
    override val headers: Map<String, Any>
        get() = _headers
    override val user: User?
        get() = null
}
