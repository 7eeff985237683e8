/*
 * Describes a PUT of a new profile email to the base app API, with a JSON content type added to
 * the base request's headers.
 */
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

    override val headers: Map<String, Any> get() {
        return super.headers + mapOf("Content-Type" to "application/json")
    }

    override val jsonBody: JSONObject? get() {
        return JSONObject().apply {
            // A null email is sent as an empty string rather than omitted.
            put("email", email ?: "")
        }
    }

}
