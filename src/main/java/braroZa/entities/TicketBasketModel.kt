/*
 * One basket line read by Gson: a ticket type id, its price and the quantity bought.
 */
package braroZa.entities

import com.google.gson.annotations.SerializedName

class TicketBasketModel(@field:SerializedName("ticketTypeId") val ticketTypeId: Int,
                        @field:SerializedName("price") val price : Double,
                        @field:SerializedName("quantity") val quantity : Int)
