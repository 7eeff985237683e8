/*
 * Lets the ticket list adapter call back into its host screen.
 */
package braroZa.components.multiticket

import braroZa.room.entity.TicketType

interface MultiTicketAdapterCallback {
    var textOverflowed: Boolean
    fun showTicketDescription(ticketType: TicketType)
    fun updateMultiTicketList(listOfMultiTicket: List<MultiTicket>)
}
