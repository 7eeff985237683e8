/*
 * Base for bearer-token requests under the pas service path. Subclasses add their own entries to
 * _headers.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IBearerTokenRequestable

abstract class BasePasRequest : IBearerTokenRequestable {
    val baseUrl = "https://service.transit.example/pas"
    override val _headers: MutableMap<String, Any> = mutableMapOf()
    override val checkUnauthorized = true

    /**
     * Merged on each read, and a default header overrides a per-request header with the same key.
     */
    override val headers: Map<String, Any>
        get() = _headers + ApiConfig.defaultRestHeaders()
}
