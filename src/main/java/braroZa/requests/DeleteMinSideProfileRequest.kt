/*
 * Deletes the profile with a DELETE to the base URL plus /api/v1/profile; everything else comes
 * from BaseAppApiRequest.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method

class DeleteMinSideProfileRequest : BaseAppApiRequest() {
    override val method: Method
        get() = Method.DELETE
    override val url: String
        get() = baseUrl + "/api/v1/profile"
}
