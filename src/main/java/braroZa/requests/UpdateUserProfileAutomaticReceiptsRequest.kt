package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import org.json.JSONObject

class UpdateUserProfileAutomaticReceiptsRequest(
    private val automaticReceipts: Boolean
) : BaseAppApiRequest() {

    override val url: String
        get() = "$baseUrl/api/v1/profile/automaticreceipts"

    override val method = Method.PUT

    override fun getHeaders(): Map<String, Any> {
        // With Map plus, the right side wins, so this replaces any Content-Type from super.
        return super.getHeaders() + mapOf("Content-Type" to "application/json")
    }

    override fun getJsonBody(): JSONObject? {
        return JSONObject().apply {
            // Sent as a JSON boolean under a fixed key.
            put("JALDEREX_APP", automaticReceipts)
        }
    }
}
