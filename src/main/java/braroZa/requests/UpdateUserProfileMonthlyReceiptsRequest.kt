/*
 * Describes a PUT that sets the monthly receipts flag on the profile through the base app API,
 * sending the boolean under a single JSON key with a JSON content type.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import org.json.JSONObject

class UpdateUserProfileMonthlyReceiptsRequest(
        private val monthlyReceipts: Boolean
) : BaseAppApiRequest() {

    override val url: String
        get() = "$baseUrl/api/v1/profile/monthlyreceipts"

    override val method = Method.PUT

    override val headers: Map<String, Any> get() {
        return super.headers + mapOf("Content-Type" to "application/json")
    }

    override val jsonBody: JSONObject? get() {
        return JSONObject().apply {
            put("JALDEREX_APP", monthlyReceipts)
        }
    }

}
