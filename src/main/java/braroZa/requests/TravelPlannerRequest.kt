/*
 * Describes a timetable planner request: the body sends a flight departure time, the origin
 * station and an arrival offset, with the user REST default headers.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import org.json.JSONObject

class TravelPlannerRequest constructor(
        val departureTime: String,
        private val arrivalOffsetToFlight: Int,
        private val fromStation: String
) : IRequestable {

    override val url: String
        get() = "https://mb.transit.example/api/mobile/v2/planner/timetable"

    override val headers: Map<String, Any> get() {
        return ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()
    }

    override val jsonBody: JSONObject get() {
        val jsonBody = JSONObject()
        // The key names the time as UTC, but the string is passed through unchanged.
        jsonBody.put("flightDepartureTimeUtc", departureTime)
        jsonBody.put("fromStation", fromStation)
        jsonBody.put("arrivalOffsetToFlight", arrivalOffsetToFlight)

        return jsonBody
    }
}
