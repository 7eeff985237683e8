package braroZa.components.debug

/**
 * Callback that passes the ticket id of a clicked debug ticket row.
 */
interface DebugTicketListAdapterCallback {
    fun onItemTicketIdClick(ticketId: String)
}
