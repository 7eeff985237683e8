package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.room.entity.User
import org.json.JSONObject

class CardRegistrationRequest : BaseCidsRequest() {
    override val method: Method
        get() = Method.POST
    override val user: User?
        get() = null

    override val headers: Map<String, Any>
        get() {
            // The right-hand map wins on duplicate keys, overriding any inherited Content-Type.
            return super.headers + mapOf("Content-Type" to "application/json")
        }

    override val jsonBody: JSONObject
        get() = JSONObject().apply {
            // returnUrl is the fixed app link CidsWrapperFragment waits for; it does not depend on the user or the order.
            put("returnUrl", no.jalderex.jalderex.BuildConfig.CIDS_RETURN_URL)
            put("locale", ApiConfig.getLocale())
        }

    override val url: String
        get() = baseUrl + "/cards/registrations"
}
