/*
 * Builds a request for ticket types with prices and stations, which can be sent with or without
 * the bearer token. The body carries the client's cached-data tag and the ticket type ids it asks
 * about.
 */
package braroZa.requests

import braroZa.network.IBearerTokenRequestable
import braroZa.room.entity.TicketType
import braroZa.utils.PrefUtil

import org.json.JSONArray
import org.json.JSONObject

class GetTicketTypesPricesStationsRequest(val ticketTypes: List<TicketType>?, val withoutAuthorization: Boolean) : IBearerTokenRequestable {
    /**
     * Changes and returns the single _headers map on every read, so the Content-Type put only
     * overwrites itself on later reads.
     */
    override val headers: Map<String, Any> get() = _headers.also {
        it.put("Content-Type", "application/json")
        // Unauthenticated variant: drop the bearer token header
        if (withoutAuthorization) {
            it.remove("Authorization")
        }
    }

    override val _headers: MutableMap<String, Any> = mutableMapOf()

    override val jsonBody: JSONObject? get() {
        val json = JSONObject()
        // A stored tag of "" is replaced by "nocacheddata", so the field always holds a non-empty
        // string.
        json.put("clientTicketTypesCacheTag", PrefUtil.getTicketTypesCacheTag().takeIf { it.isNotEmpty() } ?: "nocacheddata")
        // Only the identifier of each ticket type is sent.
        json.put("ticketTypeIds", JSONArray(ticketTypes?.map { it.ticketTypeIdentifier }))
        return json
    }

    override val url: String
        get() = "https://api.transit.example/api/mobile/v3/tickets/types"
}
