/*
 * Keeps the state for a station picker screen: header texts, saved travel routes, the two nearest
 * stations and the full station list. All of it lives in one Compose MutableState, and each update
 * replaces the whole value through copy. initUiState must run first, from composition, to record
 * theme colours and build the initial state; until then the colours are Unspecified. A collector
 * started in init rebuilds only the nearest stations on each location emission.
 * startLocationUpdates starts the location service and a 10-second watchdog that swaps the nearest
 * stations for a single fallback row if the location is still (0.0, 0.0).
 */
package braroZa.viewmodels

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel

import java.math.RoundingMode

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import braroZa.App
import braroZa.components.views.StationPickerSortMode
import braroZa.components.views.StationPickerViewRowItem
import braroZa.components.views.StationPickerViewUiState
import braroZa.entities.TicketTypesContainer
import braroZa.entities.TravelRoute
import braroZa.factories.ServiceFactory
import braroZa.room.entity.Station
import braroZa.services.LocationModel
import braroZa.utils.LoggingExceptionHandler
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.replaceNationTheatreAbbreviation
import braroZa.utils.extensions.scopeLaunch
import braroZa.utils.extensions.thousandSepOneDecimal

import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.localColors

import timber.log.Timber

class StationPickerViewModel : ViewModel() {

    /**
     * Set on the first initUiState call so that later recompositions do not rebuild the state or
     * overwrite updates made since.
     */
    private var isInitialized = false
    /**
     * Assigned only in initUiState, so before that call stations with identifier "GAR" are never
     * filtered out and saved routes are loaded.
     */
    private var excludeMainAirport: Boolean = false
    /**
     * Holds only the timeout watchdog, not the location service, so cancelling it leaves location
     * updates running.
     */
    private var locationJob: Job? = null

    /**
     * localColors can only be read inside composition, so initUiState copies these colours here
     * for the non-composable update methods to reuse.
     */
    private var primaryColor = Color.Unspecified
    private var accentColor = Color.Unspecified
    private var disabledColor = Color.Unspecified

    /**
     * Chooses the ordering in sortedStationItems; it stays ALPHABETICAL unless reassigned.
     */
    private var sortMode: StationPickerSortMode = StationPickerSortMode.ALPHABETICAL

    /**
     * Compose readers observe this holder, so replacing its value triggers recomposition; uiState
     * exposes it read-only.
     */
    private val mutableUiState: MutableState<StationPickerViewUiState> = mutableStateOf(StationPickerViewUiState())
    internal val uiState: StationPickerViewUiState
        get() = mutableUiState.value

    init {
        // Runs for the view model's lifetime and uses App.context because no composable context
        // exists here; exceptions in the collector go to LoggingExceptionHandler.
        scopeLaunch(LoggingExceptionHandler()) {
            ServiceFactory.locationService.userLocationFlow.collect {
                updateUiStateNearestStations(App.context, it)
            }
        }
    }

    /**
     * Get default stations list
     */
    private fun stationsForLocation(location: LocationModel? = null): List<Station> {
        // Filtering by identifier keeps the service's order for the remaining stations.
        return if (excludeMainAirport) {
            TicketTypesContainer.getStationsList(location).filterNot { station ->
                station.stationIdentifier == "GAR"
            }
        } else {
            TicketTypesContainer.getStationsList(location)
        }
    }

    /**
     * Get station items for UI
     */
    private fun sortedStationItems(
        context: Context,
        titleColor: Color,
        supportColor: Color,
    ): List<StationPickerViewRowItem> {
        // INBOUND keeps the list as the container returns it and OUTBOUND reverses it, e.g. [A, B,
        // C] becomes [C, B, A].
        return stationsForLocation()
            .let { list ->
                when (sortMode) {
                    StationPickerSortMode.ALPHABETICAL -> list.sortedBy { it.stationName }
                    StationPickerSortMode.INBOUND -> list
                    StationPickerSortMode.OUTBOUND -> list.reversed()
                }
            }.toRowItems(context, titleColor)
            .map { item ->
                val supportText = when (item.station.stationIdentifier) {
                    "NTH", "OSL" -> {
                        UiText.UiAnnotatedString(
                            context.getString(R.string.generic_city_center),
                            supportColor
                        )
                    }

                    else -> null
                }
                item.copy(supportText = supportText)
            }
    }

    /**
     * Get nearest stations
     */
    private fun nearestStationItems(
        context: Context,
        titleColor: Color,
        supportColor: Color,
        location: LocationModel? = null,
    ): List<StationPickerViewRowItem> {
        // Needs both the fine-location permission and the user's in-app preference; if either is
        // off, the section gets an empty list.
        if (ServiceFactory.locationService.isFineLocationAccessEnabled && PrefUtil.isLocationEnabled) {
            // Takes the two stations with the smallest distanceToUser, or fewer if the list is
            // shorter.
            val rowItems = stationsForLocation(location)
                .sortedBy { it.distanceToUser }
                .take(2)
                .toRowItems(context, titleColor)
            val currentLocation = ServiceFactory.locationService.userLocationFlow.value
            // If the current location is still the default latitude and longitude (0.0, 0.0),
            // the items are shown as loading while the user's location is being found
            val isLocationZero =
                currentLocation.lat == 0.0 && currentLocation.long == 0.0
            // Divides distanceToUser by 1000 and rounds to one decimal with HALF_EVEN before
            // formatting, so 12345 becomes 12.345 and then 12.3, shown as "12.3 km".
            return rowItems
                .map { item ->
                    item.copy(
                        supportText = UiText.UiAnnotatedString(
                            "${item.station.distanceToUser.div(1000).toBigDecimal()
                                .setScale(
                                    1,
                                    RoundingMode.HALF_EVEN
                                ).toDouble().thousandSepOneDecimal()} km",
                            supportColor,
                        ),
                        showShimmer = isLocationZero,
                    )
                }
        } else {
            return emptyList()
        }
    }

    /**
     * Each saved route becomes a TravelRoute with its toStation passed first and its fromStation
     * second; when excludeMainAirport is set, no routes are shown.
     */
    private fun loadTravelRoutes(): List<TravelRoute> {
        return if (excludeMainAirport) {
            emptyList()
        } else {
            ServiceFactory.stationService.savedTravelRoutes.map { route ->
                TravelRoute(route.toStation, route.fromStation)
            }
        }
    }

    /**
     * Map stations list to UI row items
     */
    private fun List<Station>.toRowItems(
        context: Context,
        titleColor: Color,
    ): List<StationPickerViewRowItem> {
        // A null stationName gives an empty title; "GAR" and "OSL" rows get an icon and all other
        // rows get none.
        return map { station ->
            StationPickerViewRowItem(
                station = station,
                titleText = UiText.UiAnnotatedString(
                    station.stationName?.replaceNationTheatreAbbreviation(context) ?: "",
                    titleColor,
                ),
                titleIconResId =when(station.stationIdentifier){
                    "GAR" -> R.drawable.fai_plane_departure
                    "OSL" -> R.drawable.fai_city
                    else -> null
                }
            )
        }
    }

    /**
     * Marked Composable so that it can read LocalContext, localColors and stringResource; only the
     * first call has any effect, so a later call with a different excludeMainAirport is ignored.
     */
    @Composable
    fun initUiState(excludeMainAirport: Boolean) {
        if (!isInitialized) {
            isInitialized = true
            this.excludeMainAirport = excludeMainAirport
            val context = LocalContext.current

            primaryColor = localColors.labelPrimary
            accentColor = localColors.labelAccent
            disabledColor = localColors.labelDisabled
            Timber.i("initUiState: isFineLocationAccessEnabled: ${ServiceFactory.locationService.isFineLocationAccessEnabled}, isLocationEnabled: ${PrefUtil.isLocationEnabled}")
            // The nearest section is visible unless the remote config value equals false, so a
            // missing key or null still shows it.
            setUiState(
                StationPickerViewUiState(
                    headerTitleText = UiText.UiAnnotatedString(
                        stringResource(id = R.string.station_picker_select_station_label),
                        primaryColor,
                    ),
                    headerButtonText = UiText.UiAnnotatedString(
                        stringResource(id = R.string.generic_cancel),
                        accentColor
                    ),
                    travelRoutes = loadTravelRoutes(),
                    nearestStationsVisible = StorageModel.getInstance().remoteConfig.get(
                        "EnableNearestStations"
                    ) != false,
                    nearestStationsEnabled = ServiceFactory.locationService.isFineLocationAccessEnabled && PrefUtil.isLocationEnabled,
                    nearestStations = nearestStationItems(
                        context,
                        primaryColor,
                        disabledColor
                    ),
                    allStations = sortedStationItems(context, primaryColor, disabledColor),
                )
            )
        }
    }

    private fun setUiState(uiState: StationPickerViewUiState) {
        mutableUiState.value = uiState
    }

    /**
     * If the location stays at default latitude and longitude (0.0, 0.0) for more than 10 seconds, handle failure
     */
    private suspend fun checkForLocationResults() = withContext(Dispatchers.IO) {
        // The delay is cancellable, so cancelling locationJob during the wait skips the check
        // entirely.
        delay(10000) // Timeout period of 10 seconds
        // When the timeout occurs, determine if the current location is still the default value
        val currentLocation = ServiceFactory.locationService.userLocationFlow.value
        // Acts only if the user preference is still on and the location flow still holds the
        // default (0.0, 0.0) after the wait.
        if (PrefUtil.isLocationEnabled && currentLocation.lat == 0.0 && currentLocation.long == 0.0) {
            // Handling for location retrieval timeout or failure
            Timber.w("StationPickerViewModel: startLocationUpdates: No valid location found, stop updates and show error")
            // Stops the service first, so no later emission replaces the fallback row set below.
            stopLocationUpdates()

            // Disables the section and replaces the nearest list with one placeholder row whose
            // title is a string resource; the row is built directly rather than through
            // toRowItems, so it has no icon or support text.
            setUiState(
                uiState.copy(
                    nearestStationsEnabled = false,
                    nearestStations = listOf(
                        StationPickerViewRowItem(
                            station = Station("GAR", "Default Airport", 0.0, 0.0, 0f),
                            titleText = UiText.UiStringResource(R.string.cant_find_exact_location)
                        )
                    )
                )
            )
        } else {
            // Handle successful location update
            Timber.i("StationPickerViewModel: startLocationUpdates: Current location is valid: ${currentLocation.lat}, ${currentLocation.long}, or location is disabled")
        }
    }

    /**
     * With the location preference off, no watchdog starts and any earlier one keeps running.
     */
    private fun startCheckForLocationResults() {
        if (PrefUtil.isLocationEnabled) {
            // Overall handler when the coroutine throws an exception
            val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                // Cancellation is recognised only by these exact messages and logged at debug
                // level; any other throwable is logged as an error.
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    // Ignore task cancellation exceptions
                    if (listOf<String?>(
                            "StandaloneCoroutine was cancelled",
                            "Canceled"
                        ).contains(exception.message)
                    ) {
                        Timber.d("${exception.message} - ${exception.stackTraceToString()}")
                    }
                    // Otherwise log the exception as an error
                    else {
                        Timber.e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
                        Timber.e("Error in startLocationUpdates: ${exception.message}")
                    }
                }
            }
            // Cancelling the earlier job means repeated starts leave a single watchdog with a
            // fresh 10-second window.
            locationJob?.cancel() // Cancel any previous jobs
            locationJob = scopeLaunch(handler) {
                checkForLocationResults()
            }
        }
    }

    /**
     * The watchdog starts before the service, so its timeout counts from the request for location
     * updates.
     */
    fun startLocationUpdates() {
        Timber.i("StationPickerViewModel: startLocationUpdates")
        startCheckForLocationResults()
        ServiceFactory.locationService.startLocationUpdates()
    }

    /**
     * Only the location service stops here; locationJob is left running.
     */
    fun stopLocationUpdates() {
        Timber.i("StationPickerViewModel: stopLocationUpdates")
        ServiceFactory.locationService.stopLocationUpdates()
    }

    /**
     * Reuses the colours stored by initUiState and passes location through to the station list;
     * all other fields of the state are kept.
     */
    fun updateUiStateNearestStations(context: Context, location: LocationModel? = null) {
        setUiState(
            uiState.copy(
                nearestStations = nearestStationItems(context, primaryColor, disabledColor, location),
            )
        )
    }

    /**
     * Changes only the enabled flag; the nearest station list is left unchanged.
     */
    fun updateUiStateNearestStationsEnabled(enabled: Boolean) {
        setUiState(
            uiState.copy(
                nearestStationsEnabled = enabled
            )
        )
    }
}
