/*
 * Tracks the device location and publishes it through userLocationFlow, which holds (0.0, 0.0)
 * whenever no location is known. startLocationUpdates either pushes a stored debug location, or
 * checks the pref and fine permission, sets the active flag and reads the last known fix; that
 * callback seeds the flow and then calls requestLocationUpdates to start periodic high-accuracy
 * updates. stopLocationUpdates clears the flag, removes the callback and resets the flow. The
 * locationActive flag gates both asynchronous callbacks, so results that arrive after a stop are
 * dropped.
 */
package braroZa.services

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.flow.MutableStateFlow
import braroZa.App
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import timber.log.Timber

class LocationService : ILocationService {

    /**
     * Set true by both start paths, debug and real, and false by stopLocationUpdates; read by each
     * callback.
     */
    private var locationActive: Boolean = false

    companion object {
        /**
         * Interval in seconds; requestLocationUpdates multiplies it by 1000, giving 30,000 ms.
         */
        const val POLLING_INTERVAL = 30L

        val instance: ILocationService = LocationService()

        /**
         * Receives the last known fix, which can be null. If the service is still active, a
         * non-null fix goes into the flow, and continuous updates are requested either way, so a
         * missing cached fix still leads to live updates.
         */
        private fun handleLastLocation(
            locationService: LocationService,
            it: Location?
        ) {
            // if services has been stopped we just ignore
            if (locationService.locationActive) {
                it.let {
                    if (it != null) {
                        Timber.i("LocationService: lastLocation: ${it.latitude}, ${it.longitude}")
                        locationService.userLocationFlow.value =
                            LocationModel(it.latitude, it.longitude)
                    }
                    locationService.requestLocationUpdates()
                }
            }
        }
    }

    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(App.context)

    /**
     * Value the flow holds before the first fix, after a stop, and when the GPS provider is off.
     */
    private val defaultLocation = LocationModel(0.0, 0.0)
    override val userLocationFlow = MutableStateFlow(defaultLocation)


    /**
     * Writes each location in a batch to the flow in order, so the flow ends up holding the last
     * one. Batches are ignored once locationActive is false.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            if (locationActive) {
                for (location in locationResult.locations) {
                    Timber.i("LocationService: onLocationResult: ${location.latitude}, ${location.longitude}")
                    userLocationFlow.value = LocationModel(location.latitude, location.longitude)
                }
            }
        }
    }

    override val debugLocation: LocationModel
        get() = StorageModel.instance.debugLocationModel

    override fun setNewDebugLocation(location: LocationModel) {
        StorageModel.instance.debugLocation = location
    }

    override var useDebugLocation: Boolean
        get() = PrefUtil.useDebugLocation
        set(value) {
            PrefUtil.useDebugLocation = value
        }

    /**
     * True only when the GPS provider is on and fine permission is granted.
     */
    override val isFineLocationAccessEnabled: Boolean
        get() = isGpsProviderEnabled && hasFineLocationPermission()

    override val isGpsProviderEnabled: Boolean
        get() {
            val lm = App.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

    @SuppressLint("MissingPermission")
    override fun startLocationUpdates() {
        Timber.i("LocationService: startLocationUpdates")
        // Debug mode bypasses the pref, permission and provider checks, and never registers with
        // the fused client.
        if (useDebugLocation) {
            locationActive = true
            // if debug location is used we just return and set the debugLocation
            userLocationFlow.value =
                LocationModel(debugLocation.lat, debugLocation.long)
            return
        }

        // if location is not enabled or location permission is not given, we cant start fetching location data
        if (!PrefUtil.isLocationEnabled || !hasFineLocationPermission()) return

        locationActive = true
        // Only the last-location read starts here; handleLastLocation then asks for continuous
        // updates.
        fusedLocationClient.lastLocation.addOnSuccessListener {
            handleLastLocation(this, it)
        }
    }

    override fun stopLocationUpdates() {
        Timber.i("LocationService: stopLocationUpdates")
        locationActive = false
        // Removing the callback stops further deliveries, and resetting the flow makes consumers
        // see no location.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        userLocationFlow.value = defaultLocation
    }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        // The checks are made again because this runs from the last-location callback, some time
        // after startLocationUpdates checked them.
        if (PrefUtil.isLocationEnabled && hasFineLocationPermission()) {
            Timber.i("LocationService: requestLocationUpdates")
            // With GPS off, no request is made and the flow falls back to the default location.
            if (isGpsProviderEnabled) {
                val locationRequest =
                    LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, POLLING_INTERVAL * 1000L)
                        .build()
                // Updates are delivered to locationCallback on the main looper.
                fusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback, Looper.getMainLooper()
                )
            } else {
                userLocationFlow.value = defaultLocation
            }
        }
    }

    private fun hasFineLocationPermission() = ContextCompat.checkSelfPermission(
        App.context, Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
}
