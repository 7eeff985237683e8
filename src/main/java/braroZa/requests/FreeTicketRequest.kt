/*
 * Builds the bearer-token request that claims a free single ticket. Headers and body are derived
 * on every read from the _headers map, the tickets to buy and the chosen stations.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IBearerTokenRequestable
import braroZa.services.TicketsToBuy
import org.json.JSONObject

class FreeTicketRequest(private val ticketsToBuy: TicketsToBuy) : IBearerTokenRequestable {
    override val _headers: MutableMap<String, Any> = LinkedHashMap()
    override val url: String
        get() = "https://mobile-api.example/api/mobile/v3/purchase/free"

    /**
     * On a key clash the later map wins: the app id headers override _headers, and Content-Type
     * overrides both.
     */
    override val headers: Map<String, Any>
        get() = _headers.plus(ApiConfig.appIdAndAppGuidHeaders())
            .plus(mapOf("Content-Type" to "application/json"))
    override val jsonBody: JSONObject
        get() {
            return JSONObject().apply {
                // The first selected ticket that costs nothing
                val ticket =
                    ticketsToBuy.allTicketsToBuy?.firstOrNull { it.amount > 0 && it.ticketTypeCost == 0 }
                put(
                    "ticketTypeId",
                    ticket?.ticketType?.ticketTypeIdentifier.toString()
                )
                put(
                    "amount",
                    ticket?.ticketTypeCost.toString()
                )
                put(
                    "email",
                    this@FreeTicketRequest.user?.email ?: ""
                )
                put(
                    "purchaseOrderType",
                    "SingleTicket"
                )
                put(
                    "from",
                    ticketsToBuy.selectedFromStation.stationIdentifier
                )
                put(
                    "to",
                    ticketsToBuy.selectedToStation.stationIdentifier
                )
            }
        }
}
