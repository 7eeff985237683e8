/*
 * Binds a list of Ticket records into debug rows, each showing the ticket's Aztec image, type
 * name, from and to station names, ticket id, and either a use-date label or a remaining-days
 * count. The list is held by reference and replaced through updateTickets, which does not notify
 * RecyclerView, so the caller must request a redraw afterwards, as the activity's observer does. A
 * tap on a row passes that row's ticket id to the callback given at construction.
 */
package braroZa.components.debug

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import braroZa.components.views.AztecImageView
import braroZa.entities.TicketTypesContainer
import braroZa.room.entity.Ticket
import braroZa.room.entity.aztecBitmap
import braroZa.room.entity.typeNameFromLanguage
import braroZa.utils.DateTimeManager
import braroZa.utils.DateTimeUtil
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener

@StabilityInferred(parameters = 0)
class DebugTicketsListAdapter(list: List<Ticket>, adapterCallback: DebugTicketListAdapterCallback) : RecyclerView.Adapter<DebugTicketsListAdapter.DebugViewHolder>() {
    private val callback: DebugTicketListAdapterCallback = adapterCallback
    private var tickets: List<Ticket> = list

    override fun onBindViewHolder(holder: DebugViewHolder, position: Int) {
        holder.bind(tickets[position], callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugViewHolder {
        return DebugViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return tickets.size
    }

    fun updateTickets(list: List<Ticket>) {
        this.tickets = list
    }

    class DebugViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Inflates the row with attachToRoot false because RecyclerView attaches item views
         * itself.
         */
        constructor(parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(
                R.layout.debug_tickets_row,
                parent,
                false
            )
        )

        @SuppressLint("SetTextI18n")
        fun bind(ticket: Ticket, adapterCallback: DebugTicketListAdapterCallback) {
            val bitmap = ticket.aztecBitmap()

            val fromStation = TicketTypesContainer.getStationByIdentifier(ticket.fromId)
            // A station without a name leaves that side of the dash-separated destination text
            // blank.
            val fromName = fromStation.stationName ?: ""

            val toStation = TicketTypesContainer.getStationByIdentifier(ticket.toId)
            val toName = toStation.stationName ?: ""

            itemView.findViewById<AztecImageView>(R.id.aztecImageView).setImageBitmap(bitmap)

            val typeTxt = itemView.findViewById<TextView>(R.id.ticket_type)
            typeTxt.text = ticket.typeNameFromLanguage()

            val destinationTxt = itemView.findViewById<TextView>(R.id.ticket_destination)
            destinationTxt.text = "$fromName - $toName"

            val ticketIdTxt = itemView.findViewById<TextView>(R.id.ticket_id)
            ticketIdTxt.text = ticket.ticketId

            // Tickets with a validation count of zero show a label built from usedDateTimeUtc,
            // formatted once as a date and once as a time, and their code is dimmed to 30%
            // opacity.
            if (ticket.numberOfValidations == 0) {
                val strValidationTxt = itemView.context.getString(
                    R.string.ticket_validate_label_android,
                    DateTimeUtil.norwegianDateFromLongToStringFormatter(ticket.usedDateTimeUtc),
                    DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(ticket.usedDateTimeUtc)
                )
                val validationTxt = itemView.findViewById<TextView>(R.id.ticket_validation)
                validationTxt.text = strValidationTxt

                // Holders are recycled, so this dimming is undone by the other branch setting
                // alpha back to 1.
                itemView.findViewById<AztecImageView>(R.id.aztecImageView).alpha = 0.3f
            } else {
                val days = remainingValidDays(ticket)
                // A result of 0 or 1 day clears the text; the code is always fully opaque here.
                itemView.findViewById<AztecImageView>(R.id.aztecImageView).alpha = 1f
                if (days > 1) {
                    itemView.findViewById<TextView>(R.id.ticket_validation).text = "$days ${itemView.context.getString(R.string.generic_days)}"
                } else {
                    itemView.findViewById<TextView>(R.id.ticket_validation).text = ""
                }
            }

            // Set on every bind so a recycled row reports the ticket it currently shows, not one
            // it showed earlier.
            itemView.setSafeOnClickListener {
                adapterCallback.onItemTicketIdClick(ticket.ticketId)
            }
        }

        /**
         * Counts days from the current best-known UTC time to the expiry plus 10000, clamped to
         * 0..90; for example a difference of -2 gives 0, 45 stays 45 and 120 becomes 90.
         */
        private fun remainingValidDays(ticket: Ticket): Int {
            val currentDate =
                DateTimeManager.getInstance().getBestUTCTimeAtTheMoment()
            val expDate = ticket.aztecExpiryDate + 1000 * 10
            var days: Int = DateTimeUtil.getDifferenceInDays(currentDate, expDate)
            if (days <= 0) {
                days = 0
            }
            if (days > 90) {
                days = 90
            }
            return days
        }
    }
}
