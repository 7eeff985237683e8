/*
 * Gson model for a ticket sync reply: a polling interval, the per-ticket sync models, and a count
 * mismatch flag that may be null.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class TicketSyncResponse(@SerializedName("polling_interval") val polling_interval: Int,
                         @SerializedName("tickets") val tickets: List<TicketSyncModel>,
                         @SerializedName("activeTicketsCountMismatchAlert") val activeTicketsCountMismatchAlert: Boolean?)
