/*
 * Gson model of a payment capture reply, carrying the transaction ids, a status, optional texts
 * and either one ticket or a list of tickets.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.room.entity.Ticket

class PaymentCaptureResponse(
    @SerializedName("initialTransactionId") val initialTransactionId: String,
    @SerializedName("captureTransactionId") val captureTransactionId: String?,
    @SerializedName("status") val status: PaymentStatusResponse,
    @SerializedName("ticket") val ticket: Ticket?,
    @SerializedName("tickets") val tickets: List<Ticket>?,
    @SerializedName("titleText") val titleText: String?,
    @SerializedName("bodyText") val bodyText: String?
) {
    /**
     * A single ticket wins: if ticket is non-null it is wrapped in a one-element list and tickets
     * is ignored; otherwise tickets is returned, possibly null.
     */
    val ticketsToStore: List<Ticket>?
        get() = if (ticket != null) listOf(ticket) else tickets
}
