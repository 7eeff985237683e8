package braroZa.requests

import com.github.kittinunf.fuel.core.Method

import braroZa.common.ApiConfig
import braroZa.network.IRequestable

import org.json.JSONObject

class VerifySmsCodeRequest(
    private val smsCode: String
) : IRequestable {

    override fun getMethod(): Method = Method.PUT

    override fun getUrl(): String = "https://api.trainapp.example/api/mobile/v2/phonenumber/verification"

    override fun getHeaders(): Map<String, Any> = ApiConfig.protocolDefaultsForUserRestHeaders()

    /**
     * A code that is not a whole number gives null, and putting null removes the key, so the body
     * is then sent without confirmationCode.
     */
    override fun getBody(): JSONObject? = JSONObject().put("confirmationCode", smsCode.toIntOrNull())
}
