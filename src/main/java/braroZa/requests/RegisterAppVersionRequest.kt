/*
 * Describes the request that registers the installed app version, overriding only its URL and
 * using the shared default user headers.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable

class RegisterAppVersionRequest : IRequestable {
    override val url = "https://mb.railapp.example/api/mobile/v2/appinstance/version"

    override val headers get() = ApiConfig.protocolDefaultsForUserRestHeaders()
}
