/*
 * Builds a DELETE request that logs the customer out of the profile, with the default user headers
 * plus the stored phone number when there is one.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method

import braroZa.common.ApiConfig
import braroZa.network.IBearerTokenRequestable
import braroZa.utils.StorageModel

class LogOutMinSideProfileRequest() : IBearerTokenRequestable {

    override val checkUnauthorized: Boolean
        get() = super.checkUnauthorized

    /**
     * Every read writes into the same map created at construction, so the phone number is
     * overwritten rather than duplicated.
     */
    override val headers: Map<String, Any> get() = _headers.also { headers ->
        if (StorageModel.getInstance().user.phoneNumber.isNotEmpty()) {
            headers.put("Phone-Number", StorageModel.getInstance().user.phoneNumber)
        }
    }

    /**
     * Made once per request object from the mutable defaults, so changes stay on this instance.
     */
    override val _headers: MutableMap<String, Any> = ApiConfig.mutableProtocolDefaultsForUserRestHeaders()

    override val method: Method
        get() = Method.DELETE

    override val url: String
        get() = "https://api.transit.example/api/mobile/v2/customer/deactivate/logout"
}
