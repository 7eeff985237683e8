/*
 * Starts a card payment with a POST of a JSON body to baseUrl/gingerpayment. It builds the body on
 * each read from the selected stations, card, one-click payment id and ticket list, plus the
 * locale.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import braroZa.common.ApiConfig
import braroZa.factories.TicketBasketObject
import braroZa.room.entity.User
import braroZa.services.TicketsToBuy
import org.json.JSONArray
import org.json.JSONObject

class CardPaymentRequest(val oneClickPaymentId: String, val ticketsToBuy: TicketsToBuy) : BasePasRequest() {
    override val url: String
        get() = baseUrl + "/gingerpayment"
    override val user: User?
        get() = null
    override val method: Method
        get() = Method.POST

    /**
     * The Content-Type pair is added last, so it overrides any Content-Type already in the base
     * headers.
     */
    override val headers: Map<String, Any>
        get() = super.headers + mapOf("Content-Type" to "application/json")

    override val jsonBody: JSONObject
        get() = JSONObject().apply {
            put("from", ticketsToBuy.selectedFromStation.stationIdentifier)
            put("to", ticketsToBuy.selectedToStation.stationIdentifier)
            // With no card selected, a fixed all-zero identifier goes in place of the card's
            // panHash.
            val cardId = ticketsToBuy.selectedCreditCard?.panHash ?: "00000000-0000-0000-0000-000000000000"
            put("cardId", cardId)
            put("oneClickPaymentId", oneClickPaymentId)
            // The TypeToken records the full generic list type so that Gson serialises each
            // element as a TicketBasketObject.
            val ticketBasketType = object : TypeToken<ArrayList<TicketBasketObject>>() {}.type
            // Each ticket line becomes one entry, for example 2 tickets of one type at cost 150
            // gives quantity 2 and amount 150.0.
            val ticketBasket = ticketsToBuy.allTicketsToBuy?.map { ticketToBuy ->
                TicketBasketObject(
                    ticketTypeId = ticketToBuy.ticketType.ticketTypeIdentifier,
                    amount = ticketToBuy.ticketTypeCost.toDouble(),
                    quantity = ticketToBuy.amount
                )
            }
            // Gson produces a JSON string, and parsing it into a JSONArray nests the basket as an
            // array instead of a quoted string.
            put("ticketBasket", JSONArray(Gson().toJson(ticketBasket, ticketBasketType)))
            put("locale", ApiConfig.getLocale())
        }
}
