/*
 * Fetches one card registration with a GET to the base URL plus /cards/registrations/ and the
 * order id, with user set to null.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.room.entity.User

class CardRegistrationDetailsRequest(val orderId: String) : BaseCidsRequest() {
    override val method: Method
        get() = Method.GET
    override val user: User?
        get() = null
    override val url: String
        get() = baseUrl + "/cards/registrations/$orderId"
}
