/*
 * Base for bearer-token requests under the cids service path. Subclasses add their own entries to
 * _headers.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IBearerTokenRequestable

abstract class BaseCidsRequest : IBearerTokenRequestable {
    val baseUrl = "https://service.transit.example/cids"
    override val _headers: MutableMap<String, Any> = mutableMapOf()
    override val checkUnauthorized = true

    /**
     * A default header replaces any per-request header that has the same key.
     */
    override val headers: Map<String, Any>
        get() = _headers + ApiConfig.defaultRestHeaders()
}
