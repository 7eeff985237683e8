/*
 * Tells DiffUtil how to compare lists of JourneyModel. Both identity and content use the same five
 * fields: leg count, arrival and departure platform (compared case-sensitively), and arrival and
 * departure time.
 */
package braroZa.components.adapters

import androidx.recyclerview.widget.DiffUtil
import braroZa.entities.JourneyModel

class RealTimeDiffCallback : DiffUtil.ItemCallback<JourneyModel>() {

    override fun areContentsTheSame(oldItem: JourneyModel, newItem: JourneyModel): Boolean {
        return oldItem.legs.size == newItem.legs.size &&
                oldItem.arrivalPlatform.equals(newItem.arrivalPlatform, false) &&
                oldItem.arrivalTime == newItem.arrivalTime &&
                oldItem.departureTime == newItem.departureTime &&
                oldItem.departurePlatform.equals(newItem.departurePlatform, false)
    }

    /**
     * Because identity uses the content fields too, a journey whose departure time shifts counts
     * as a different item, so DiffUtil reports a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItem: JourneyModel, newItem: JourneyModel): Boolean {
        return oldItem.legs.size == newItem.legs.size &&
                oldItem.arrivalPlatform.equals(newItem.arrivalPlatform, false) &&
                oldItem.arrivalTime == newItem.arrivalTime &&
                oldItem.departureTime == newItem.departureTime &&
                oldItem.departurePlatform.equals(newItem.departurePlatform, false)
    }
}
