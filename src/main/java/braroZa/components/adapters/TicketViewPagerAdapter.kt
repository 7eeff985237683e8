/*
 * Binds a list of Ticket entries to pages that each inflate view_ticket, filling in the ticket
 * view, its spoken description and its share controls. Each bind records the holder under its
 * position, and recycling removes it, so getHolder returns the holder now bound at a position, or
 * null. Taps on the code area and on the delete-share button are forwarded to
 * TicketAdapterCallback with the ticket's ID. updateTickets swaps the list but sends no change
 * notification.
 */
package braroZa.components.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import braroZa.components.views.CustomFontTextView
import braroZa.components.views.TicketView
import braroZa.entities.TicketTypesContainer
import braroZa.room.entity.Ticket
import braroZa.room.entity.typeNameFromLanguage
import braroZa.utils.extensions.getLocationOnScreenY
import braroZa.utils.extensions.replaceNationTheatreAbbreviation
import braroZa.utils.extensions.setAccessibilityClickAction
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener

class TicketViewPagerAdapter(
    var tickets: List<Ticket>,
    private val ticketAdapterCallback: TicketAdapterCallback
): RecyclerView.Adapter<TicketViewPagerAdapter.TicketViewHolder>() {

    /**
     * Position-to-holder index of the pages that are currently bound; it is filled in
     * onBindViewHolder and trimmed in onViewRecycled.
     */
    private val holders = mutableMapOf<Int, TicketViewHolder>()

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        // A rebind at the same position overwrites the earlier entry, so each position maps to the
        // holder that was bound there last.
        holders[position] = holder
        holder.bind(tickets[position], ticketAdapterCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        return TicketViewHolder(parent)
    }

    override fun onViewRecycled(holder: TicketViewHolder) {
        // Removing through the values view drops the first entry that maps to this holder, so
        // getHolder no longer returns a recycled view.
        holders.values.remove(holder)
        super.onViewRecycled(holder)
    }

    fun getHolder(position: Int): TicketViewHolder? {
        return holders[position]
    }

    override fun getItemCount(): Int {
        return tickets.size
    }

    /**
     * No notify call is made here, so item count and bound pages only change when the caller
     * triggers a rebind.
     */
    fun updateTickets(list: List<Ticket>) {
        tickets = list
    }

    class TicketViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        constructor(parent: ViewGroup): this(
            LayoutInflater.from(parent.context).inflate(R.layout.view_ticket, parent, false)
        )

        /**
         * Binding sets up the ticket view and its description, then wires the code tap, then sets
         * the share views' visibility, and last sets the delete-share action.
         */
        fun bind(ticket: Ticket, ticketAdapterCallback: TicketAdapterCallback) {
            (itemView as? TicketView)?.apply {

                // This resets ticketLayout to WRAP_CONTENT and lays it out again before setup, so
                // a height left on this recycled view does not carry over; if the layout params
                // are null, nothing changes.
                val ticketLayout = findViewById<ConstraintLayout>(R.id.ticketLayout)
                ticketLayout?.apply {
                    val ticketLp = layoutParams
                    ticketLp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams = ticketLp
                    requestLayout()
                }

                setup(ticket)

                // A used ticket (usedDateTimeUtc > 0) is read with its type and its two station
                // names. An unused one adds the days or tag-along text and the ticket ID spaced
                // out, so "AB1" becomes "A B 1".
                contentDescription =
                    if (ticket.usedDateTimeUtc > 0) {
                        context.getString(
                            R.string.accessibility_ticket_used,
                            ticket.typeNameFromLanguage(),
                            TicketTypesContainer.getStationByIdentifier(
                                ticket.fromId
                            ).stationName?.let { it.replaceNationTheatreAbbreviation(this.context) },
                            TicketTypesContainer.getStationByIdentifier(
                                ticket.toId
                            ).stationName?.let { it.replaceNationTheatreAbbreviation(this.context) }
                        )
                    } else {
                        context.getString(
                            R.string.accessibility_ticket,
                            ticket.typeNameFromLanguage(),
                            TicketTypesContainer.getStationByIdentifier(
                                ticket.fromId
                            ).stationName?.let { it.replaceNationTheatreAbbreviation(this.context) },
                            TicketTypesContainer.getStationByIdentifier(
                                ticket.toId
                            ).stationName?.let { it.replaceNationTheatreAbbreviation(this.context) },
                            ticketDescription(ticket),
                            // Spaces between the characters so the ID is read out one character at a time
                            ticket.ticketId.replace("", " ").trim()
                        )
                    }
            }

            // The code area must exist in view_ticket; otherwise !! throws. The tap reports the
            // tapped view's on-screen Y so the enlarged ticket can be placed.
            val aztecImageView = itemView.findViewById<View>(R.id.aztecLayout)!!
            aztecImageView.setSafeOnClickListener {
                ticketAdapterCallback.showExpandedTicket(
                    ticketId = ticket.ticketId,
                    yPosition = it.getLocationOnScreenY()
                )
            }

            // Net effect: the share views show only when the ticket is shared, has validations
            // left, and is neither a pass nor tag-along. For example, a shared ticket with 0
            // validations hides them.
            if (ticket.shared || ticket.numberOfValidations <= 0 || ticket.isPass || ticket.isTagAlong) {
                if (ticket.shared && ticket.numberOfValidations > 0 && !ticket.isPass && !ticket.isTagAlong
                ) {
                    itemView.findViewById<FrameLayout>(R.id.delete_share)!!.visibility =
                        View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.aztecImageView_shared)!!.visibility =
                        View.VISIBLE
                    itemView.findViewById<CustomFontTextView>(R.id.ticked_shared_textview)!!.visibility =
                        View.VISIBLE
                } else {
                    itemView.findViewById<FrameLayout>(R.id.delete_share)!!.visibility =
                        View.GONE
                    itemView.findViewById<LinearLayout>(R.id.aztecImageView_shared)!!.visibility =
                        View.GONE
                    itemView.findViewById<CustomFontTextView>(R.id.ticked_shared_textview)!!.visibility =
                        View.GONE
                }
            } else {
                itemView.findViewById<FrameLayout>(R.id.delete_share)!!.visibility =
                    View.GONE
                itemView.findViewById<LinearLayout>(R.id.aztecImageView_shared)!!.visibility =
                    View.GONE
                itemView.findViewById<CustomFontTextView>(R.id.ticked_shared_textview)!!.visibility =
                    View.GONE
            }
            // The accessibility hint is set on every bind, whether or not delete_share is visible.
            itemView.findViewById<View>(R.id.delete_share)!!
                .setAccessibilityClickAction(itemView.context.getString(R.string.accessibility_shared_ticket_hint_android))
            // The remove-share listener is installed only when validations remain; with none, the
            // button is also hidden above.
            if (ticket.numberOfValidations > 0) {
                itemView.findViewById<View>(R.id.delete_share)!!.setSafeOnClickListener {
                    ticketAdapterCallback.removeShareStatus(
                        ticketId = ticket.ticketId
                    )
                }
            }
        }

        /**
         * This casts without a check, unlike bind, so an itemView that is not a TicketView throws.
         * A tag-along ticket reads the direction label plus the expiry text. Any other ticket
         * reads diffInDays, so 3 gives "3 " followed by the generic_days string.
         */
        fun ticketDescription(ticket: Ticket): String{
            with(itemView as TicketView){
                if (ticket.isTagAlong){
                    return findViewById<CustomFontTextView>(R.id.nrOfDirectionLabel)!!.text.toString() + this.getExpiredTimeText()
                } else{
                    return diffInDays.toString() + " " + context.getString(R.string.generic_days)
                }
            }
        }

        /**
         * Forwards to the TicketView's own runnable; it does nothing if itemView is another view
         * type.
         */
        fun rePostExpiresRunnable(){
            (itemView as? TicketView)?.apply {
                rePostExpiresRunnable()
            }
        }
    }
}
