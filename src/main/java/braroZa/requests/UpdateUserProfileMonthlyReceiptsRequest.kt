package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import org.json.JSONObject

class UpdateUserProfileMonthlyReceiptsRequest(
        private val monthlyReceipts: Boolean
) : BaseAppApiRequest() {

    override val url: String
        get() = "$baseUrl/api/v1/profile/monthlyreceipts"

    override val method = Method.PUT

    override fun getHeaders(): Map<String, Any> {
        return super.getHeaders() + mapOf("Content-Type" to "application/json")
    }

    override fun getJsonBody(): JSONObject? {
        return JSONObject().apply {
            // Same fixed key as the automatic receipts request. Only the URL tells the two
            // settings apart.
            put("JALDEREX_APP", monthlyReceipts)
        }
    }

}
