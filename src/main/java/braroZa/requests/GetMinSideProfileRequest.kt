/*
 * Fetches the profile by GET from the api/v1/profile path under the baseUrl inherited from
 * BaseAppApiRequest.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method

class GetMinSideProfileRequest : BaseAppApiRequest() {
    override val method: Method
        get() = Method.GET
    override val url: String
        get() = "$baseUrl/api/v1/profile"
}
