package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.network.IBearerTokenRequestable
import braroZa.room.entity.User

class UserInfoRequest(override val url: String) : IBearerTokenRequestable {

    /**
     * Holds only the Authorization header that addBearerToken writes; headers and _headers both
     * return this map.
     */
    private val headerMap: MutableMap<String, Any> = LinkedHashMap()

    override val checkUnauthorized: Boolean = true

    override val user: User?
        get() = null

    override val headers: Map<String, Any> get() {
        return _headers
    }

    override val _headers: MutableMap<String, Any> get() {
        return headerMap
    }

    override val method: Method = Method.GET

}
