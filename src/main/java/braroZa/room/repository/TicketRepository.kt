/*
 * Forwards ticket reads and writes to TicketDao. It offers both a one-shot list and a Flow that
 * callers can collect to receive updates. Only deleteTicket and deleteAllTickets are suspend
 * functions; the other methods call the DAO directly on the caller's thread.
 */
package braroZa.room.repository

import kotlinx.coroutines.flow.Flow
import braroZa.room.dao.TicketDao
import braroZa.room.entity.Ticket

class TicketRepository(private val ticketDao: TicketDao) {
    
    val tickets: List<Ticket> get() = ticketDao.getTickets()

    val ticketFlow: Flow<List<Ticket>>
        get() = ticketDao.getTicketsFlow()

    fun updateTicketSharedTicketId(ticketId: String, ticketShared: Boolean){
        ticketDao.updateTicketShared(
            ticketId = ticketId,
            shared = ticketShared
        )
    }
    
    fun updateTicket(ticket: Ticket){
        // Writes only the removal flag, validation count and vabInfo for this ticketId. A null
        // vabInfo is stored as an empty string.
        ticketDao.updateTicket(
            ticketId = ticket.ticketId,
            shouldRemoveTicket = ticket.shouldRemoveTicket ,
            numberOfValidations = ticket.numberOfValidations,
            vabInfo = ticket.vabInfo ?: ""
        )
    }

    fun updateTicketWithUsedData(ticket: Ticket){
        // Works like updateTicket but also writes usedDateTimeUtc.
        ticketDao.updateTicketWithUsedData(
            ticketId = ticket.ticketId,
            shouldRemoveTicket = ticket.shouldRemoveTicket,
            usedDateTimeUtc = ticket.usedDateTimeUtc,
            numberOfValidations = ticket.numberOfValidations,
            vabInfo = ticket.vabInfo ?: ""
        )
    }

    suspend fun deleteTicket(ticket: Ticket) {
        ticketDao.deleteTicket(ticket.ticketId)
    }

    suspend fun deleteAllTickets() {
        ticketDao.deleteAllTickets()
    }

    fun insert(ticket: Ticket) {
        ticketDao.insert(ticket)
    }

    fun insertAll(tickets: List<Ticket>) {
        ticketDao.insertAll(tickets)
    }
}
