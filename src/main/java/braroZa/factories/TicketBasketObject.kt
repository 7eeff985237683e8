/*
 * Holds one basket line as ticket type id, amount and quantity, with Gson JSON keys equal to the
 * property names.
 */
package braroZa.factories

import com.google.gson.annotations.SerializedName

class TicketBasketObject(@field:SerializedName("ticketTypeId") val ticketTypeId: Int,
                         @field:SerializedName("amount") val amount: Double,
                         @field:SerializedName("quantity") val quantity: Int)
