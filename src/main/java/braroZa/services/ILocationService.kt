package braroZa.services

import kotlinx.coroutines.flow.MutableStateFlow
import braroZa.utils.PrefUtil

interface ILocationService {

    val userLocationFlow: MutableStateFlow<LocationModel>
    var useDebugLocation: Boolean
    val isFineLocationAccessEnabled: Boolean
    val isGpsProviderEnabled: Boolean
    val debugLocation: LocationModel

    fun setNewDebugLocation(location: LocationModel)

    fun startLocationUpdates()

    fun stopLocationUpdates()

    /**
     * True when the user has turned location on in the app and fine location access is given.
     */
    fun locationIsEnabled(): Boolean = PrefUtil.isLocationEnabled && isFineLocationAccessEnabled
}
