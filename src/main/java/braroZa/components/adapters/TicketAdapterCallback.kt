/*
 * Callbacks from a ticket page: open the enlarged code, or clear sharing.
 */
package braroZa.components.adapters

interface TicketAdapterCallback {
    fun showExpandedTicket(ticketId: String, yPosition: Int)
    fun removeShareStatus(ticketId: String)
}
