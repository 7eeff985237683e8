/*
 * Gson-mapped response carrying only the list of Ticket objects under the tickets key.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.room.entity.Ticket

class GetActiveTicketsResponse(
    @SerializedName("tickets")
    val tickets: List<Ticket>
)
