/*
 * Shows debug menu entries in a RecyclerView, choosing one of two row layouts for each item.
 * getItemViewType picks a switch row for two specific action names and a plain row for all others.
 * onCreateViewHolder inflates the matching layout, and DebugViewHolder.bind fills it in and
 * forwards clicks or switch changes to the callback with the bound position.
 */
package braroZa.components.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import braroZa.fragments.DebugMenuFragment.DebugMenuItem
import no.jalderex.jalderex.R

class DebugMenuListAdapter(
        val list: List<DebugMenuItem>,
        var adapterCallback: DebugMenuAdapterCallback
) : RecyclerView.Adapter<DebugMenuListAdapter.DebugViewHolder>() {

    companion object {
        /**
         * View-type codes returned by getItemViewType and matched in onCreateViewHolder and bind:
         * 0 is a plain clickable row, 1 is a row with a switch.
         */
        const val newActivityView = 0
        const val switchView = 1
    }

    override fun onBindViewHolder(holder: DebugViewHolder, position: Int) {
        // Passes holder.itemViewType so that bind fills the same layout that onCreateViewHolder
        // inflated for this holder.
        holder.bind(list[position], position, adapterCallback, holder.itemViewType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugViewHolder {
        return when (viewType) {
            newActivityView -> DebugViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.debug_menu_row, parent, false)
            )

            switchView -> DebugViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.debug_menu_switch, parent, false)
            )

            else -> DebugViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.debug_menu_row, parent, false)
            )
        }
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        // getOrNull turns an out-of-range position into null, which falls through to the plain row
        // type.
        val item = list.getOrNull(position)
        return when (item?.debugAction) {
            "Mock Hafas", "Disruptions" -> switchView // Use Switch
            else -> newActivityView // Use Row
        }
    }

    class DebugViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
                item: DebugMenuItem,
                position: Int,
                adapterCallback: DebugMenuAdapterCallback,
                viewType: Int
        ) {

            when (viewType) {
                newActivityView -> {
                    /*  This is to handle row items that set which activity to debug */
                    itemView.findViewById<TextView>(R.id.itemName).text = item.debugAction
                    // The position is captured at bind time; a recycled holder gets a new listener
                    // with its new position when rebound.
                    itemView.setOnClickListener {
                        adapterCallback.onItemClick(position)
                    }
                }
                switchView -> {
                    itemView.findViewById<TextView>(R.id.itemName).text = item.debugAction
                    // The listener is cleared before isChecked is set, so a recycled holder's old
                    // listener does not report the restored state to the callback under a previous
                    // position.
                    itemView.findViewById<SwitchCompat>(R.id.mockedSwtich)
                            .setOnCheckedChangeListener(null)
                    itemView.findViewById<SwitchCompat>(R.id.mockedSwtich).isChecked =
                            item.enabled
                    itemView.findViewById<SwitchCompat>(R.id.mockedSwtich)
                            .setOnCheckedChangeListener { _, isChecked ->
                                adapterCallback.mockedSwitch(isChecked, position)
                            }
                }
            }
        }
    }
}
