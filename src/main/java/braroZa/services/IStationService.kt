/*
 * Declares the station-selection contract. BehaviorRelays replay the current from and to stations
 * to new subscribers, a PublishRelay signals location changes, savedTravelRoutes exposes stored
 * routes, and handleInitialStations is the start-up entry point.
 */
package braroZa.services

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import braroZa.entities.TravelRoute
import braroZa.room.entity.Station

interface IStationService {
    val locationUpdate: PublishRelay<Boolean>
    val selectedFromStation: BehaviorRelay<Station>
    val selectedToStation: BehaviorRelay<Station>

    var fromStation: Station
    var toStation: Station
    val savedTravelRoutes: List<TravelRoute>
    fun handleInitialStations()
    fun updateSelectedStation(station: Station, isFromStation: Boolean)
    fun saveTravelRoute(fromStation: Station, toStation: Station)
}
