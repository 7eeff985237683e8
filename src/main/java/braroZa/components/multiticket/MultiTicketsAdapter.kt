/*
 * Binds a list of MultiTicket rows into a RecyclerView and lets the user change each row's amount
 * in place. Each row shows its name and price in one of two layouts: a one-line layout, or an
 * expanded layout with the name on its own line. The callback's textOverflowed flag is shared by
 * all rows. Once any row's name wraps, the flag is set and every row is drawn expanded. The plus
 * and minus handlers change the amount on the element itself and pass the whole list to the
 * callback, so the host sees the new counts in the list it receives.
 */
package braroZa.components.multiticket

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import braroZa.utils.extensions.withThousandsSeparator
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.MultiticketRowBinding

/**
 * One row per ticket type with its name, price and a plus/minus amount chooser. Every change is
 * handed to the host through [MultiTicketAdapterCallback.updateMultiTicketList], which applies the
 * selection rules and gives the list back through [updateMultiTicketList].
 */
class MultiTicketsAdapter(
    listOfMultiTicket: List<MultiTicket>,
    private val callback: MultiTicketAdapterCallback,
    private val isTalkBackEnabled: Boolean,
) : RecyclerView.Adapter<MultiTicketsAdapter.MultiTicketViewHolder>() {

    /**
     * The rows read from this list, and the click handlers change the amount on its elements
     * directly.
     */
    private var multiTickets: List<MultiTicket> = listOfMultiTicket

    /**
     * Only swaps the list reference; rows redraw when the caller notifies the adapter.
     */
    fun updateMultiTicketList(listOfMultiTicket: List<MultiTicket>) {
        multiTickets = listOfMultiTicket
    }

    /**
     * The id is the ticket type's identifier, not the position, so a row keeps its id when the
     * list is reordered.
     */
    override fun getItemId(position: Int): Long = multiTickets[position].ticketType.ticketTypeIdentifier.toLong()

    override fun getItemCount() = multiTickets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MultiTicketViewHolder(MultiticketRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Only the last row is flagged, which hides its bottom separator.
     */
    override fun onBindViewHolder(holder: MultiTicketViewHolder, position: Int) =
        holder.bind(multiTickets[position], position == multiTickets.lastIndex)

    inner class MultiTicketViewHolder(private val binding: MultiticketRowBinding) : RecyclerView.ViewHolder(binding.root) {

        // The suppression covers the notifyDataSetChanged below. The overflow flag changes the
        // layout of every row, not only this one, so all rows are redrawn.
        @SuppressLint("NotifyDataSetChanged")
        fun bind(multiTicket: MultiTicket, isLast: Boolean) {
            val context = binding.root.context
            val name = multiTicket.ticketType.getName()
            // A free ticket shows the free label. Any other ticket shows its cost with thousands
            // separators, followed by the currency text.
            val price = if (multiTicket.isTicketFree) {
                context.getString(R.string.generic_free)
            } else {
                "${multiTicket.ticketTypeCost.withThousandsSeparator()} ${context.getString(R.string.generic_currency)}"
            }

            // Each text is written into both layouts, so switching between collapsed and expanded
            // needs no extra text binding.
            binding.itemName.text = name
            binding.itemNameAlignment.text = name
            binding.priceText.text = price
            binding.priceTextAlignment.text = price
            binding.overflowPriceText.text = price
            binding.amount.text = multiTicket.amount.toString()

            // Expanded rows (TalkBack, a held employee pass, or a name too long for one line)
            // show the name on its own line with the price under it.
            val expanded = multiTicket.isListExpanded || callback.textOverflowed
            binding.itemNameLayout.visibility = if (expanded) View.GONE else View.VISIBLE
            binding.priceTextLayout.visibility = if (expanded) View.GONE else View.VISIBLE
            binding.itemNameLayoutAlignment.visibility = if (expanded) View.VISIBLE else View.GONE
            binding.overflowPriceText.visibility = if (expanded) View.VISIBLE else View.GONE
            binding.bottomSeparator.visibility = if (isLast) View.GONE else View.VISIBLE

            // Only a collapsed row measures its name. post waits until the TextView has been laid
            // out, so lineCount is known. Because of the flag check, the first row that wraps
            // triggers one full redraw, and later rows find the flag already set.
            if (!expanded) {
                binding.itemName.post {
                    if (binding.itemName.lineCount > 1 && !callback.textOverflowed) {
                        callback.textOverflowed = true
                        notifyDataSetChanged()
                    }
                }
            }

            // Each layout has its own info icon, and both open the same description.
            val infoClick = View.OnClickListener { callback.showTicketDescription(multiTicket.ticketType) }
            binding.infoIcon.setOnClickListener(infoClick)
            binding.infoIconAlignment.setOnClickListener(infoClick)

            // A held employee pass is only shown, never chosen.
            val canIncrease = multiTicket.buttonEnable && !multiTicket.isPrivilegeType
            // An amount of 0 disables minus. Disabled controls are drawn at 0.3 alpha and, being
            // disabled views, receive no clicks.
            val canDecrease = multiTicket.amount > 0 && !multiTicket.isPrivilegeType
            binding.plusLayout.isEnabled = canIncrease
            binding.plus.alpha = if (canIncrease) 1f else 0.3f
            binding.minusLayout.isEnabled = canDecrease
            binding.minus.alpha = if (canDecrease) 1f else 0.3f
            binding.changeAmountLayout.visibility = if (multiTicket.isPrivilegeType) View.GONE else View.VISIBLE

            binding.plusLayout.setOnClickListener {
                // The amount is raised before the callback, so the list handed over already holds
                // the new count.
                multiTicket.amount += 1
                callback.updateMultiTicketList(multiTickets)
            }
            binding.minusLayout.setOnClickListener {
                // The guard keeps the amount from going below zero.
                if (multiTicket.amount > 0) multiTicket.amount -= 1
                callback.updateMultiTicketList(multiTickets)
            }

            // Descriptions are set only if TalkBack was on when the adapter was created. They read
            // differently for disabled buttons, and the full name layout reads the name and the
            // price together.
            if (isTalkBackEnabled) {
                binding.plusLayout.contentDescription = context.getString(
                    if (canIncrease) R.string.accessibility_increase_amount_ticket_android
                    else R.string.accessibility_increase_amount_ticket_disable_android,
                )
                binding.minusLayout.contentDescription = context.getString(
                    if (canDecrease) R.string.accessibility_decrease_amount_ticket_android
                    else R.string.accessibility_decrease_amount_ticket_disable_android,
                )
                binding.itemNameLayoutFull.contentDescription = "$name $price"
            }
        }
    }
}
