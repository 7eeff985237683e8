/*
 * Shows a read-only summary of chosen tickets in a RecyclerView, one row per MultiTicket. The
 * adapter holds the list and makes a view holder per row; the holder inflates buy_ticket_multi_row
 * and fills the amount, the ticket type name and the line total with the currency text. The row
 * also gets one spoken description, so a screen reader reads the row as a single phrase.
 */
package braroZa.components.multiticket

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import braroZa.components.views.CustomFontTextView
import braroZa.utils.extensions.withThousandsSeparator
import no.jalderex.jalderex.R

class BuyTicketMultiAdapter(listOfMultiTicket: List<MultiTicket>) :
    RecyclerView.Adapter<BuyTicketMultiAdapter.BuyTicketMultiViewHolder>() {

    /**
     * Swapped in whole by updateList; the row count and bound items always come from this
     * reference.
     */
    private var multiTickets: List<MultiTicket> = listOfMultiTicket

    override fun onBindViewHolder(holder: BuyTicketMultiViewHolder, position: Int) =
        holder.bind(multiTickets[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BuyTicketMultiViewHolder(parent)

    override fun getItemCount() = multiTickets.size

    fun updateList(listOfMultiTicket: List<MultiTicket>) {
        multiTickets = listOfMultiTicket
    }

    class BuyTicketMultiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Passes false for attachToRoot because RecyclerView attaches the row itself; the parent
         * is still used to resolve layout params.
         */
        constructor(parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(
                R.layout.buy_ticket_multi_row,
                parent,
                false,
            ),
        )

        /**
         * The line total is unit cost times amount. For example, cost 1200 with amount 2 gives
         * 2400, which withThousandsSeparator then formats.
         */
        fun formatCost(multiTicket: MultiTicket): String =
            (multiTicket.ticketTypeCost * multiTicket.amount).withThousandsSeparator()

        @SuppressLint("SetTextI18n")
        fun bind(multiTicket: MultiTicket) {
            // The !! makes binding throw at once if the row layout lacks this id.
            val ticketTypeView: TextView = itemView.findViewById<CustomFontTextView>(R.id.ticketType)!!
            val costView: TextView = itemView.findViewById<CustomFontTextView>(R.id.cost_per_ticket)!!

            itemView.contentDescription =
                "${multiTicket.amount} ${multiTicket.ticketType.getName()} ${formatCost(multiTicket)} ${itemView.context.getString(
                    R.string.generic_currency,
                )}"
            itemView.findViewById<CustomFontTextView>(R.id.amount)!!.text = multiTicket.amount.toString()
            ticketTypeView.text = multiTicket.ticketType.getName()
            costView.text = "${formatCost(multiTicket)} ${itemView.context.getString(R.string.generic_currency)}"
        }
    }
}
