/*
 * Meets the station service contract without content: update and save calls are discarded, and
 * savedTravelRoutes is always an empty list. Each read of a relay property creates a new relay. A
 * value accepted on one selectedFromStation read is therefore not replayed to subscribers from a
 * later read, even though BehaviorRelay normally replays its latest value.
 */
package braroZa.mocked

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import braroZa.entities.TravelRoute
import braroZa.room.entity.Station
import braroZa.services.IStationService

// Mocked station service that does nothing (No data provided)
class MockedStationService : IStationService {
    override fun handleInitialStations() {}

    override val locationUpdate: PublishRelay<Boolean> get() {
        return PublishRelay.create()
    }

    override val selectedFromStation: BehaviorRelay<Station> get() {
        return BehaviorRelay.create()
    }

    override val selectedToStation: BehaviorRelay<Station> get() {
        return BehaviorRelay.create()
    }

    override fun updateSelectedStation(station: Station, isFromStation: Boolean) {}
    override var fromStation: Station
        get() = TODO("Not yet implemented")
        set(value) {}
    override var toStation: Station
        get() = TODO("Not yet implemented")
        set(value) {}

    override fun saveTravelRoute(fromStation: Station, toStation: Station) {}
    override val savedTravelRoutes: List<TravelRoute> get() = listOf()

}
