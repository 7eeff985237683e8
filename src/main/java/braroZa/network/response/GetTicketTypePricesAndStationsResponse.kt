/*
 * Gson-mapped response that carries the lists of ticket types, stations and prices; cacheKey and
 * cacheState are nullable and default to null.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.room.entity.Price
import braroZa.room.entity.Station
import braroZa.room.entity.TicketType

class GetTicketTypePricesAndStationsResponse(
    @SerializedName("ticketTypes")
    val ticketTypes: List<TicketType>,

    @SerializedName("stations")
    val stations: List<Station>,

    @SerializedName("prices")
    val prices: List<Price>,

    @SerializedName("cacheKey")
    val cacheKey: String? = null,

    @SerializedName("cacheState")
    val cacheState: Int? = null
)
