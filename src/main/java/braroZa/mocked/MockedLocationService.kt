/*
 * Reports a location service that is switched off: the fine-access and GPS checks are false, debug
 * mode stays off, and each location reads as zero coordinates.
 */
package braroZa.mocked

import kotlinx.coroutines.flow.MutableStateFlow
import braroZa.services.ILocationService
import braroZa.services.LocationModel

class MockedLocationService : ILocationService {
    override val debugLocation: LocationModel
        get() = LocationModel(0.0,0.0)
    /**
     * The setter discards its value, so useDebugLocation still reads false after being set to
     * true.
     */
    override var useDebugLocation: Boolean
        get() = false
        set(value) {}
    override val userLocationFlow: MutableStateFlow<LocationModel>
        get() = MutableStateFlow(LocationModel(0.0,0.0))
    override val isFineLocationAccessEnabled: Boolean
        get() = false
    override val isGpsProviderEnabled: Boolean
        get() = false

    override fun setNewDebugLocation(location: LocationModel) {
    }

    override fun startLocationUpdates() {
    }

    override fun stopLocationUpdates() {
    }

}
