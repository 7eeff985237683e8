package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import org.json.JSONObject

class UpdateMinSideEmailRequest(
    private val email: String?
) : BaseAppApiRequest() {

    override val url: String
        get() = "$baseUrl/api/v1/profile/email"

    override val method: Method
        get() = Method.PUT

    override fun getHeaders(): Map<String, Any> {
        return super.getHeaders() + mapOf("Content-Type" to "application/json")
    }

    override fun getJsonBody(): JSONObject? {
        return JSONObject().apply {
            // A null email is sent as an empty string rather than dropped.
            put("email", email ?: "")
        }
    }

}
