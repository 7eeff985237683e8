/*
 * Gson model for a travel planner reply, holding a list of flight departures.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.entities.FlightModel

class TravelPlannerResponse(@SerializedName("flightDepartures") val flightDepartures: List<FlightModel>)
