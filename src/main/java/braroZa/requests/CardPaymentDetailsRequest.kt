/*
 * Reads the state of one card payment with a GET to the base URL plus /gingerpayment/ and the
 * order id, with user set to null.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.room.entity.User

class CardPaymentDetailsRequest(private val orderId: String) : BasePasRequest() {
    override val method: Method
        get() = Method.GET
    override val user: User?
        get() = null
    override val url: String
        get() = baseUrl + "/gingerpayment/$orderId"
}
