/*
 * Describes a ticket sync upload: headers are the user REST defaults plus the stored phone number
 * when it is non-empty, and the body carries the tickets' ids and guids as two JSON arrays.
 * tickets is a var, so the body reflects whatever list it holds when the body is read.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.room.entity.Ticket
import braroZa.utils.StorageModel
import org.json.JSONArray
import org.json.JSONObject

class TicketSyncRequest constructor(
    var tickets: List<Ticket>
) : IRequestable {

    override val url: String
        get() = "https://mb.transit.example/api/mobile/v2/tickets/sync"

    override val headers: Map<String, Any> get() {
        return ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap().apply {
            if (StorageModel.getInstance().user.phoneNumber.isNotEmpty()){
                put("Phone-Number", StorageModel.getInstance().user.phoneNumber)
            }
        }
    }

    override val jsonBody: JSONObject? get() {
        val jsonBody = JSONObject()

        val ticketIds = listOf<String>().toMutableList()
        val ticketGuids = mutableListOf<String>()
        for (ticket in tickets) {
            ticketIds.add(ticket.ticketId)
            // Null guids are skipped, so three tickets with one null guid give three ids but only
            // two guids, and index positions in the two arrays need not match.
            ticket.ticketGuid?.let {
                ticketGuids.add(it)
            }

        }

        jsonBody.put("ticketIds", JSONArray(ticketIds))
        jsonBody.put("ticketGuids", JSONArray(ticketGuids))


        return jsonBody
    }
}
