/*
 * Builds the request that prepares a card purchase of a multi-ticket basket, using the selected
 * card, route stations and ticket list held by a TicketsToBuy instance. Headers are rebuilt on
 * each access from the shared defaults plus the stored phone number, and the JSON body is
 * assembled anew on each read.
 */
package braroZa.requests

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import braroZa.common.ApiConfig
import braroZa.factories.TicketBasketObject
import braroZa.network.IRequestable
import braroZa.services.TicketsToBuy
import braroZa.utils.StorageModel
import org.json.JSONArray
import org.json.JSONObject

class PrepareCardPaymentRequest(
        private val ticketsToBuy: TicketsToBuy
) : IRequestable {
    override val url = "https://mb.railapp.example/api/mobile/v3/purchase/card/prepare"

    override val headers: Map<String, Any> get() {
        var baseHeaders = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()

        if (StorageModel.getInstance().user.phoneNumber.isNotEmpty())
            baseHeaders["Phone-Number"] = StorageModel.getInstance().user.phoneNumber

        return baseHeaders
    }

    override val jsonBody get(): JSONObject {
        val json = JSONObject()

        // Falls back to the all-zero UUID when no card is selected
        val cardPanHash: String = ticketsToBuy.selectedCreditCard?.panHash
                ?: "00000000-0000-0000-0000-000000000000"
        json.put("cardId", cardPanHash)

        val defaultEmail = this.user?.email ?: ""
        json.put("email", defaultEmail)
        json.put("from", ticketsToBuy.selectedFromStation.stationIdentifier)
        json.put("to", ticketsToBuy.selectedToStation.stationIdentifier)

        // Gson serializes the mapped tickets with this explicit ArrayList type, and the text is
        // parsed back into an org.json JSONArray so it can nest under ticketBasket; two ticket
        // lines give a two-element array.
        val basketType = object : TypeToken<ArrayList<TicketBasketObject>>() {}.type
        val gson = Gson()

        val jsonBasket = gson.toJson(ticketsToBuy.allTicketsToBuy?.map { TicketBasketObject(it.ticketType.ticketTypeIdentifier, it.ticketTypeCost.toDouble(), it.amount) }, basketType)

        json.put("ticketBasket", JSONArray(jsonBasket))
        json.put("purchaseOrderType", "MultiTicket")

        return json;
    }
}
