/*
 * Builds a GET login upgrade request that extends the shared user REST headers with the stored
 * phone number and token when they are present.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

class UpgradeLoginRequest: IRequestable {
    override val url: String
        get() {
            return "https://mb.railapp.example/api/mobile/v4/login/upgrade"
        }

    override val method: Method
        get() {
            return Method.GET
        }

    override val headers: Map<String, Any>
        get() {
            val defaultHeaders = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap<String, Any>()
            // Phone-Number is added only for a non-empty stored number.
            if (StorageModel.getInstance().user.phoneNumber.count() > 0) {
                defaultHeaders["Phone-Number"] = StorageModel.getInstance().user.phoneNumber
            }
            val token = StorageModel.getInstance().user.myPagesUserToken
            // Presence is checked on the StorageModel user, while the header value is taken from
            // this.user and is empty if that is null.
            if (token != null && token.isNotEmpty()) {
                val myPagesAuth = this.user?.myPagesUserToken ?: ""
                defaultHeaders["Fly-MinSide-Token"] = myPagesAuth
            }
            return defaultHeaders
        }
}
