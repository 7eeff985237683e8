/*
 * Describes the app-instance registration request, overriding only its URL and headers, which are
 * the shared default user headers.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable

class RegisterApplicationRequest: IRequestable {
    override val url get() = "https://mb.railapp.example/api/mobile/v2/appinstance/registration"

    override val headers get() = ApiConfig.protocolDefaultsForUserRestHeaders()
}
