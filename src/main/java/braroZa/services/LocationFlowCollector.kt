/*
 * Receives location values from a flow, one at a time. Each value is delayed 20 ms, logged, and
 * then handled on the main dispatcher. A value of exactly 0.0,0.0 publishes false on the station
 * service's location relay, and any other value goes to its nearest-station search.
 */
package braroZa.services

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import timber.log.Timber

class LocationFlowCollector(private val stationService : StationService) : FlowCollector<LocationModel> {

    override suspend fun emit(value: LocationModel) {
        handleLocationUpdate(value)
    }

    private suspend fun handleLocationUpdate(location: LocationModel) {
        delay(20)
        Timber.i("StationService: Location update: $location")
        withContext(Dispatchers.Main) {
            // Both coordinates are compared for exact equality, so only a value of exactly 0.0,0.0
            // counts as having no fix.
            if (location.lat == 0.0 && location.long == 0.0) {
                // No location fix available
                stationService.locationUpdate.accept(false)
            } else {
                stationService.findNearestStation(location)
            }
        }
    }
}
