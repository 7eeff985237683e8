package braroZa.mocked

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import braroZa.entities.FlightModel
import braroZa.entities.JourneyModel
import braroZa.room.entity.Station
import braroZa.room.entity.TravelSuggestion
import braroZa.services.ITravelPlannerService

class MockedTravelPlannerService : ITravelPlannerService {
    override fun getFlights(departureTime: Long, scrollable: Boolean): Single<List<FlightModel>> {
        return Single.create { emitFlights(it) }
    }

    /**
     * departureTime, arrivalOffsetToFlight and fromStation are not used; each subscriber gets its
     * own emitter, which is left pending.
     */
    override fun getTrainDepartures(departureTime: String, arrivalOffsetToFlight: Int, fromStation: Station): Single<List<JourneyModel>> {
        return Single.create { emitTrainDepartures(it) }
    }

    /**
     * Stores nothing; a later read of travelSuggestion still throws.
     */
    override fun storeTravelSuggestion(station: Station, flight: FlightModel, arrivalOffset: Int, bestDeparture: JourneyModel?, timeChanged: Boolean?) {
    }

    override val travelSuggestion: TravelSuggestion? get() {
        TODO("Not yet implemented")
    }

    /**
     * No suggestion is looked up by suggestionId, so any id, valid or not, is accepted silently.
     */
    override fun updateTimeChanged(timeChanged: Boolean, suggestionId: Int) {
    }

    override fun searchAndUpdateTravel(): Completable {
        return Completable.create { emitSearchAndUpdateTravel(it) }
    }

    override fun deleteTravelSuggestion() {
    }

    // The emitters below never signal; the returned sources stay pending.
    companion object {
        fun emitFlights(it: SingleEmitter<*>) {
        }

        fun emitTrainDepartures(it: SingleEmitter<*>) {
        }

        fun emitSearchAndUpdateTravel(it: CompletableEmitter) {
        }
    }


}
