/*
 * Builds a ping GET request to the demo service under the bearer-token contract, with no
 * associated user.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.network.IBearerTokenRequestable
import braroZa.room.entity.User

class PingPongRequest : IBearerTokenRequestable {
    override val url: String
        get() {
            return "https://service.railapp.example/demo/ping"
        }

    /**
     * headers returns this same map, so entries added to it show up there.
     */
    override val _headers: MutableMap<String, Any> = mutableMapOf()
    override val checkUnauthorized: Boolean = true
    override val headers: Map<String, Any> get() = _headers

    override val method: Method
        get() {
            return Method.GET
        }

    override val user: User?
        get() {
            return null
        }
}
