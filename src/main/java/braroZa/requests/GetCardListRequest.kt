/*
 * Sends a GET to the cards path under the baseUrl inherited from BaseCidsRequest. Its user starts
 * as null.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.room.entity.User

class GetCardListRequest : BaseCidsRequest() {
    override val method: Method
        get() = Method.GET
    override var user: User? = null
    override val url: String
        get() = "$baseUrl/cards/"

}
