/*
 * Forwards ticket-type reads, bulk inserts and deletion to TicketTypeDao.
 */
package braroZa.room.repository

import braroZa.room.dao.TicketTypeDao
import braroZa.room.entity.TicketType

class TicketTypeRepository(private val ticketTypeDao: TicketTypeDao) {
    
    val ticketTypes: List<TicketType> get() = ticketTypeDao.getTicketTypes()

    fun insertAll(ticketType: List<TicketType>) {
        ticketTypeDao.insertAll(ticketType)
    }

    fun updateTicketTypeCapFair(ticketType: TicketType){
        // Writes only capFairReached, matched by ticketTypeIdentifier; the object's other fields
        // are ignored.
        ticketTypeDao.updateTicketTypeCapFair(
            ticketType.ticketTypeIdentifier,
            ticketType.capFairReached
        )
    }

    fun deleteAllTicketTypes(){
        ticketTypeDao.deleteAllTicketTypes()
    }
}
