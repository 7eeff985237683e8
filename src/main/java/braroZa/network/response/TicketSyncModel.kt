/*
 * Gson model for one ticket in a sync reply; its two derived flags compare ticketStatus against
 * TicketStatus codes.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class TicketSyncModel(

        @SerializedName("usedDateTime") val usedDateTime: String?,
        @SerializedName("ticketStatus") val ticketStatus: Int,
        @SerializedName("validationsLeft") val validationsLeft: Int,
        @SerializedName("vabType") val vabType: String?,
        @SerializedName("ticketId") val ticketId: String,
        @SerializedName("ticketGuid") val ticketGuid: String) {

    /**
     * True for Invalidated (1), NoUsagesLeftRemove (3) or Removed (5); Open, Added,
     * NoUsagesLeftShow and any other code give false.
     */
    val removeTicket: Boolean
        get() = ticketStatus == TicketStatus.Invalidated || ticketStatus == TicketStatus.NoUsagesLeftRemove || ticketStatus == TicketStatus.Removed

    /**
     * True only for NoUsagesLeftShow (2), which sets isUsed but not removeTicket.
     */
    val isUsed: Boolean
        get() = ticketStatus == TicketStatus.NoUsagesLeftShow
}
