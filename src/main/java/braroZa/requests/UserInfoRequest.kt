package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.network.IBearerTokenRequestable
import braroZa.room.entity.User

class UserInfoRequest(override val url: String) : IBearerTokenRequestable {

    /**
     * Never filled, so getHeaders and get_headers always return an empty map.
     */
    private val headerMap: Map<String, Any> = LinkedHashMap()

    override val checkUnauthorized: Boolean = true

    override val user: User?
        get() = null

    override fun getHeaders(): Map<String, Any> {
        return get_headers()
    }

    override fun get_headers(): Map<String, Any> {
        return headerMap
    }

    override val method: Method = Method.GET

}
