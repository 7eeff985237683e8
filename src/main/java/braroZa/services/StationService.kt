/*
 * Singleton that holds the user's chosen origin and destination stations. The getters read the
 * stored choice and fall back to the stations with identifiers "GAR" and "OSL". The setters
 * persist the new value first and then push it to a BehaviorRelay, so subscribers get the latest
 * choice. handleInitialStations publishes both current stations and then starts collecting the
 * location flow on an IO-scoped coroutine. updateSelectedStation keeps "GAR" at one end of the
 * route.
 */
package braroZa.services

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import braroZa.entities.TicketTypesContainer
import braroZa.entities.TravelRoute
import braroZa.factories.ServiceFactory
import braroZa.room.entity.Station
import braroZa.utils.Calculator
import braroZa.utils.LoggingExceptionHandler
import braroZa.utils.StorageModel
import timber.log.Timber

class StationService : IStationService  {

    companion object {
        /**
         * Created eagerly with the class; the JvmName annotation exposes the getter to Java
         * callers as instanceOf.
         */
        val instance: IStationService = StationService()
        @JvmName("instanceOf") fun getInstance() = instance
    }

    private val defaultFromStation = TicketTypesContainer.getStationByIdentifier("GAR")
    private val defaultToStation = TicketTypesContainer.getStationByIdentifier("OSL")

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the scope or its other
     * children.
     */
    private val job = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + job)
    
    override val selectedFromStation = BehaviorRelay.create<Station>()
    override val selectedToStation = BehaviorRelay.create<Station>()
    override val locationUpdate = PublishRelay.create<Boolean>()
    
    fun getAllStations(): List<Station> {
        return StorageModel.instance.ticketTypesContainer.stationsList.toList()
    }

    /**
     * Writes each station's distance to the given location onto that station object and returns
     * the closest one, or null if the station list is empty.
     */
    fun findNearestStation(location: LocationModel) : Station? {
        val stations = getAllStations()
        stations.forEach {
            it.distanceToUser = Calculator.calculateDistance(location.lat,
                                                             location.long,
                                                             it.stationlatitude,
                                                             it.stationlongitude
            )
        }
        return stations.minByOrNull { it.distanceToUser }
    }

    /**
     * The setter saves before it publishes, so a subscriber that reads fromStation during the
     * relay callback sees the new value.
     */
    override var fromStation: Station
        get() {
            return StorageModel.instance.chosenFromStation ?: defaultFromStation
        }
        set(value) {
            StorageModel.instance.saveChosenFromStation(value)
            selectedFromStation.accept(value)
        }

    override var toStation: Station
        get() {
            return StorageModel.instance.chosenToStation ?: defaultToStation
        }
        set(value) {
            StorageModel.instance.saveChosenToStation(value)
            selectedToStation.accept(value)
        }

    override val savedTravelRoutes: List<TravelRoute>
        get() {
            return StorageModel.instance.savedTravelRoutes ?: emptyList()
        }

    /**
     * Both stations are published before location collection starts, so subscribers have values
     * even before any location arrives.
     */
    override fun handleInitialStations() {
        selectedFromStation.accept(fromStation)
        selectedToStation.accept(toStation)
        scope.launch(LoggingExceptionHandler()) {
            Timber.w("StationService: handleInitialStations, location start collection")
            ServiceFactory.locationService.userLocationFlow
                .collect(LocationFlowCollector(this@StationService))

        }
    }

    override fun saveTravelRoute(fromStation: Station, toStation: Station) {
        StorageModel.instance.saveTravelRoute(TravelRoute(fromStation, toStation))
    }

    /**
     * Example: choosing OSL as the origin sets from to OSL and to to GAR. Choosing GAR as the
     * origin while from is OSL swaps them, and the call does nothing if from is already GAR. first
     * throws if no station has the identifier GAR.
     */
    override fun updateSelectedStation(station: Station, isFromStation: Boolean) {
        if (isFromStation) {
            if (station.stationIdentifier != "GAR") {
                fromStation = station
                toStation = getAllStations().first { it.stationIdentifier == "GAR" }
            } else if (station.stationIdentifier != fromStation.stationIdentifier) {
                // The old origin must be copied into toStation before fromStation is overwritten,
                // or it would be lost.
                toStation = fromStation
                fromStation = station
            }
        } else {
            if (station.stationIdentifier != "GAR") {
                toStation = station
                fromStation = getAllStations().first { it.stationIdentifier == "GAR" }
            } else if (station.stationIdentifier != toStation.stationIdentifier) {
                // The destination branch mirrors the origin branch, keeping the same order of
                // assignments.
                fromStation = toStation
                toStation = station
            }
        }
    }
}
