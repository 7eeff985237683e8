/*
 * Base for bearer-token requests to the app host, with unauthorized checking turned on.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IBearerTokenRequestable

abstract class  BaseAppApiRequest: IBearerTokenRequestable {
    val baseUrl = "https://app.transit.example"
    override val _headers: MutableMap<String, Any> = mutableMapOf()
    override val checkUnauthorized = true

    /**
     * Rebuilt on each read. If a key appears in both maps, the default header wins because it is
     * added last.
     */
    override val headers: Map<String, Any>
        get() = _headers + ApiConfig.defaultRestHeaders()
}
