/*
 * Gson-mapped response holding a list of Ticket objects with one shared payment status.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.room.entity.Ticket

class ActiveTicketsResponse(
    @SerializedName("tickets")
    val tickets: List<Ticket>,
    @SerializedName("paymentStatus")
    val paymentStatus: PaymentStatusResponse
)
