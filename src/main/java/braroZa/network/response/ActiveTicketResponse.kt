/*
 * Gson-mapped response pairing one Ticket with its payment status, read from same-named JSON keys.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.room.entity.Ticket

class ActiveTicketResponse(
    @SerializedName("ticket")
    val ticket: Ticket,
    @SerializedName("paymentStatus")
    val paymentStatus: PaymentStatusResponse
)
