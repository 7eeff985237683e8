/*
 * Describes a GET for the terms and conditions of one agreement, sent with only the user REST
 * default headers.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable

class TermsAndConditionsRequest constructor(
    private val agreementIndex: String?
) : IRequestable {

    override val method: Method = Method.GET

    /**
     * A null agreementIndex is interpolated as the text "null".
     */
    override val url: String
        get() = "https://mb.transit.example/api/mobile/v2/appinstance/termsandconditions/$agreementIndex"

    override val headers: Map<String, Any> get() {
        return ApiConfig.protocolDefaultsForUserRestHeaders()
    }

}
