/*
 * A parcelable, mutable row of the ticket picker that travels between screens in intents: ticket
 * type, chosen amount, unit cost and UI flags.
 */
package braroZa.components.multiticket

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import braroZa.room.entity.TicketType

@Parcelize
data class MultiTicket(var ticketType: TicketType, var amount:Int = 0, var ticketTypeCost:Int = 0, var buttonEnable: Boolean = true,
                       var isListExpanded: Boolean = false, var isTicketFree: Boolean = false,
                       var isPrivilegeType: Boolean = false): Parcelable
