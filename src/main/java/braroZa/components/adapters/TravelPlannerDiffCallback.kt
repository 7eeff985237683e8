/*
 * Tells DiffUtil how to compare FlightModel lists by flight number, departure date-time and
 * destination.
 */
package braroZa.components.adapters

import androidx.recyclerview.widget.DiffUtil
import braroZa.entities.FlightModel

class TravelPlannerDiffCallback: DiffUtil.ItemCallback<FlightModel>() {

    override fun areContentsTheSame(oldItem: FlightModel, newItem: FlightModel): Boolean {
        return oldItem.flightNbr == newItem.flightNbr &&
                oldItem.departureDateTime == newItem.departureDateTime &&
                oldItem.destinationId == newItem.destinationId
    }

    /**
     * Identity and content use the same three fields, so a flight is never reported as changed,
     * only as removed and reinserted.
     */
    override fun areItemsTheSame(oldItem: FlightModel, newItem: FlightModel): Boolean {
        return oldItem.flightNbr == newItem.flightNbr &&
                oldItem.departureDateTime == newItem.departureDateTime &&
                oldItem.destinationId == newItem.destinationId
    }
}
