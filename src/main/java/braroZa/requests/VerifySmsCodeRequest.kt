/*
 * Describes the HTTP PUT that submits an SMS confirmation code, supplying the method, fixed URL,
 * shared user headers and a JSON body to whatever executes IRequestable objects.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method

import braroZa.common.ApiConfig
import braroZa.network.IRequestable

import org.json.JSONObject

class VerifySmsCodeRequest(
    private val smsCode: String
) : IRequestable {

    override val method: Method get() = Method.PUT

    override val url: String get() = "https://api.trainapp.example/api/mobile/v2/phonenumber/verification"

    override val headers: Map<String, Any> get() = ApiConfig.protocolDefaultsForUserRestHeaders()

    /**
     * toIntOrNull gives null for non-numeric input such as "12a4", and org.json drops a key put
     * with a null value, so such a code is sent without "confirmationCode".
     */
    override val jsonBody: JSONObject? get() = JSONObject().put("confirmationCode", smsCode.toIntOrNull())
}
