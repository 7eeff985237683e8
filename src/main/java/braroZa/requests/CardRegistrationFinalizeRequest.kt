/*
 * Finalises a card registration with a POST to the same /cards/registrations/ order URL that the
 * details request reads with a GET.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.room.entity.User

class CardRegistrationFinalizeRequest(val orderId: String) : BaseCidsRequest() {
    override val method: Method
        get() = Method.POST
    override val user: User?
        get() = null
    override val url: String
        get() = baseUrl + "/cards/registrations/$orderId"
}
