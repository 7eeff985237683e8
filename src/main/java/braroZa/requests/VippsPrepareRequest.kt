/*
 * Builds the request that prepares a multi-ticket payment from a TicketsToBuy selection. The body
 * carries a contact email, the origin and destination station ids, and a basket of ticket lines.
 * It uses the same default user REST headers and the same conditional phone-number header as the
 * capture request.
 */
package braroZa.requests

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList

import braroZa.common.ApiConfig
import braroZa.factories.TicketBasketObject
import braroZa.network.IRequestable
import braroZa.services.TicketsToBuy
import braroZa.utils.StorageModel

import org.json.JSONArray
import org.json.JSONObject

class VippsPrepareRequest(private val ticketsToBuy: TicketsToBuy) :
    IRequestable {
    override val headers: Map<String, Any>
        get() {
            val resultHeaders = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()
            if (StorageModel.instance.user.phoneNumber.isNotEmpty()) {
                resultHeaders["Phone-Number"] = StorageModel.instance.user.phoneNumber
            }
            return resultHeaders
        }

    override val url: String
        get() = "https://mobile.transit.example/api/mobile/v3/purchase/vipps/prepare"

    override val jsonBody: JSONObject
        get() {
            val json = JSONObject()
            // A missing user or email is sent as an empty string rather than left out.
            json.put("email", this.user?.email ?: "")
            json.put("from", ticketsToBuy.selectedFromStation.stationIdentifier)
            json.put("to", ticketsToBuy.selectedToStation.stationIdentifier)
            // The TypeToken keeps the generic list type so Gson serialises each entry as a
            // TicketBasketObject. The JSON text is then parsed back into a JSONArray so it nests
            // as an array, not as a quoted string.
            val type: Type = object : TypeToken<ArrayList<TicketBasketObject>>() {}.type
            val gson = Gson()
            // Each ticket line becomes one basket entry holding the type identifier, the unit cost
            // as a Double and the amount; two lines give a two-element array.
            val jsonBasket = gson.toJson(ticketsToBuy.allTicketsToBuy?.map { ticketToBuy ->
                TicketBasketObject(
                    ticketToBuy.ticketType.ticketTypeIdentifier,
                    ticketToBuy.ticketTypeCost.toDouble(),
                    ticketToBuy.amount
                )
            }, type)
            json.put("ticketBasket", JSONArray(jsonBasket))
            json.put("purchaseOrderType", "MultiTicket")
            return json
        }
}
