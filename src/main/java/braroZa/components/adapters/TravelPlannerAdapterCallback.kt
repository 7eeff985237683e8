/*
 * Callback through which a flight list reports the tapped FlightModel.
 */
package braroZa.components.adapters

import braroZa.entities.FlightModel

interface TravelPlannerAdapterCallback {
    fun onItemClickListener(flight: FlightModel)
}
