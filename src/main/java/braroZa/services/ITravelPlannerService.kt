/*
 * Declares the flight-to-train planner contract. Flights and train departures are fetched as
 * Singles. One travel suggestion is stored from a station, a flight, an arrival offset and an
 * optional best departure, and it can then be read, flagged for time change, or deleted.
 * searchAndUpdateTravel runs a search and update as a Completable.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import braroZa.entities.FlightModel
import braroZa.entities.JourneyModel
import braroZa.room.entity.Station
import braroZa.room.entity.TravelSuggestion

interface ITravelPlannerService {

    val travelSuggestion: TravelSuggestion?

    fun deleteTravelSuggestion()
    fun updateTimeChanged(timeChanged: Boolean, suggestionId: Int)
    fun storeTravelSuggestion(
        station: Station,
        flight: FlightModel,
        arrivalOffset: Int,
        bestDeparture: JourneyModel?,
        timeChanged: Boolean?
    )

    fun getFlights(departureTime: Long, scrollable: Boolean): Single<List<FlightModel>>
    fun getTrainDepartures(
        departureTime: String,
        arrivalOffsetToFlight: Int,
        fromStation: Station,
    ): Single<List<JourneyModel>>

    fun searchAndUpdateTravel(): Completable
}
