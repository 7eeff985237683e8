/*
 * Describes a POST request that reopens the given ticket. Its URL is built from the ticket id, and
 * it carries a fixed ClientId header.
 */
package braroZa.services

import com.github.kittinunf.fuel.core.Method

import braroZa.network.IRequestable

class ReOpenTicketRequest(ticketId: String) : IRequestable {
    override val url: String = DebugServiceApi.reopenTicket(ticketId)

    override val method: Method
        get() = Method.POST

    override val headers: MutableMap<String, Any>
        get() = mutableMapOf<String, Any>(
            "ClientId" to "YOUR_CLIENT_ID"
        )
}
