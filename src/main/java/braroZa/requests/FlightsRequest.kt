/*
 * Sends a departure time string and a scroll flag to the planner flights endpoint, with the
 * default user headers.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import org.json.JSONObject

class FlightsRequest(
    val departureTime: String,
    private val scrollTriggered: Boolean = false
) : IRequestable {
    override val headers: Map<String, Any>
        get() = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()
    override val url: String
        get() = "https://mobile-api.example/api/mobile/v2/planner/flights"
    override val jsonBody: JSONObject
        get() = JSONObject().apply {
            put(
                "flightDepartureTimeUtc",
                departureTime
            )
            // The JSON key is spelled scrollTriggerd exactly as written. The flag is false when
            // the caller leaves it out.
            put(
                "scrollTriggerd",
                scrollTriggered
            )
        }
}
