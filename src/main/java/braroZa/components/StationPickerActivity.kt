/*
 * A picker screen lets the user choose a station or a travel route and hands the choice back,
 * either as a local broadcast or as an activity result, depending on launch extras read in
 * onCreate. On each resume the Compose content is rebuilt, and the activity's lambdas are passed
 * into StationPickerView as callbacks. The location toggle stores the preference, refreshes the
 * view model's nearest-station state and then asks for fine location permission. The permission
 * result either starts updates or turns location off again. Location updates are started in
 * onStart and stopped in onStop.
 */
package braroZa.components

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.Serializable
import kotlinx.coroutines.delay
import braroZa.App
import braroZa.common.DoNotSyncActivity
import braroZa.components.views.StationPickerView
import braroZa.entities.TravelRoute
import braroZa.log.LogHandler
import braroZa.room.entity.Station
import braroZa.utils.FLAlertDialog
import braroZa.utils.PrefUtil
import braroZa.utils.extensions.launchWithResumed
import braroZa.utils.extensions.overrideTransition
import braroZa.viewmodels.StationPickerViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ActivityStationPickerBinding
import timber.log.Timber

class StationPickerActivity : DoNotSyncActivity() {

    private val viewModel by viewModels<StationPickerViewModel>()
    private val disposables = CompositeDisposable()

    lateinit var binding: ActivityStationPickerBinding
    /**
     * Set from the launch extras in onCreate; it picks whether a chosen station is stored under
     * "data_from_station" or "data_to_station".
     */
    var fromStationSelected: Boolean = false
    /**
     * When true, results go back through setResult; otherwise they are sent as a local broadcast.
     */
    var travelPlannerMode: Boolean = false

    /**
     * Called when user click back button inside the [StationPickerActivity]
     */
    private val finishAction = {
        finish()
    }

    private val onNewTravelRouteSelected: (TravelRoute) -> Unit = { sendTravelRouteResult(it) }

    /**
     * Called when user toggle location inside the [StationPickerActivity]
     */
    private val locationToggled: (Boolean) -> Unit = { newStatus ->
        launchWithResumed {
            Timber.d("onSwitchClicked: location enabled: $newStatus")

            if (newStatus) {

                // turning on location
                PrefUtil.isLocationEnabled = true
                viewModel.updateUiStateNearestStationsEnabled(true)
                viewModel.updateUiStateNearestStations(this@StationPickerActivity)

                // Suspends for 500 ms after the UI state update before prompting; the answer
                // arrives in onRequestPermissionsResult under request code 1.
                delay(500)
                requestLocationPermission()
            } else {

                // turning off location
                PrefUtil.isLocationEnabled = false
                viewModel.updateUiStateNearestStationsEnabled(false)
                viewModel.updateUiStateNearestStations(this@StationPickerActivity)
                // Location updates are stopped and the disabled state logged only after the same
                // 500 ms pause.
                delay(500)
                viewModel.stopLocationUpdates()
                LogHandler.sendProfileUpdateLocationEvent(false)
            }
        }
    }

    private val onStationSelected: (Station) -> Unit = { sendStationResult(it) }

    /**
     * Runs from onResume, so the content is set again on every resume; the composition is disposed
     * when the view tree's lifecycle is destroyed.
     */
    private fun setupComposeView() {
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        binding.composeView.setContent {
            // Called during composition, so it can run again whenever this scope recomposes, not
            // only once per setContent.
            viewModel.initUiState(travelPlannerMode)

            ChangeCardsModalContent()
        }
    }

    @Composable
    fun ChangeCardsModalContent() {
        StationPickerView(
            viewModel.uiState,
            finishAction,
            onNewTravelRouteSelected,
            locationToggled,
            onStationSelected
        )

    }

    fun requestLocationPermission() {
        // Request code 1 must match the check in onRequestPermissionsResult, or the result is
        // ignored.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            1
        )
    }

    /**
     * For example, if the screen was launched with from_station_selected=true, the station goes
     * under "data_from_station" with the flag true. The intent is then broadcast or set as the
     * result, and the activity finishes.
     */
    fun sendStationResult(station: Station) {


        val intent = Intent("action_update_change_stop")


        if (fromStationSelected) {


            intent.putExtra("from_station_selected", true)
            intent.putExtra("data_from_station", station as Serializable)
        } else {

            intent.putExtra("from_station_selected", false)

            intent.putExtra("data_to_station", station as Serializable)
        }

        if (!travelPlannerMode) {
            LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent)
        } else {
            setResult(RESULT_OK, intent)
        }
        finish()

    }

    /**
     * Uses the same action string as station results but carries only "data_travel_route", with no
     * from_station_selected flag.
     */
    fun sendTravelRouteResult(travelRoute: TravelRoute) {
        val intent = Intent("action_update_change_stop")
        intent.putExtra("data_travel_route", travelRoute as Serializable)

        if (!travelPlannerMode) {
            LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent)
        } else {
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Opens the system details screen for this app's own package, where the user can grant the
     * permission manually.
     */
    fun openAppSettings() {

        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        startActivity(intent)

    }

    override fun finish() {
        // The closing slide-down runs after super.finish, so every exit path gets it, including
        // back and both result senders.
        super.finish()

        overrideTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.stay_to, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStationPickerBinding.inflate(layoutInflater)

        overrideTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_bottom, R.anim.stay_from)



        // Comparing with true turns a missing extra or a null bundle into false.
        fromStationSelected = intent.extras?.getBoolean("from_station_selected") == true
        travelPlannerMode = intent.extras?.getBoolean("station_picker_travel_planner") == true



        setContentView(binding.root)

        // Register on back pressed behavior
        registerOnBackEventHandler { finishOnBack() }
    }

    /**
     * A property initializer, so it is already set when onCreate registers the back handler.
     */
    private val finishOnBack: () -> Unit = { finish() }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // An empty grantResults array counts as a denial.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            Timber.d("Location permission granted: $granted")

            if (granted) {
                viewModel.startLocationUpdates()
                LogHandler.sendProfileUpdateLocationEvent(true)
                viewModel.updateUiStateNearestStations(this)
            } else {
                LogHandler.sendProfileUpdateLocationEvent(false)

                // On denial the toggle is switched back off in both the preferences and the UI
                // state.
                PrefUtil.isLocationEnabled = false
                viewModel.updateUiStateNearestStationsEnabled(false)
                viewModel.updateUiStateNearestStations(this)

                // The flag is only set below, so the first denial shows no dialog; later denials
                // offer a route to app settings.
                if(PrefUtil.hasBeenAskedForLocationPermission()){

                    FLAlertDialog.buildAlertDialog(
                        this,
                        getString(R.string.station_picker_location_permission_dialog_title),
                        getString(R.string.station_picker_location_permission_dialog_body),
                        true,
                        getString(R.string.station_picker_location_permission_dialog_settings),
                        { _, _ ->
                            openAppSettings()
                        },
                        getString(R.string.generic_cancel),
                        { _, _ ->
                            //Do nothing
                        }
                    )
                }
            }

            // Recorded after every code-1 result, whether granted or denied.
            PrefUtil.setHasBeenAskedForLocationPermission()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setupComposeView()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Paired with the stop in onStop, so updates run only while the activity is started.
        viewModel.startLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        viewModel.stopLocationUpdates()
    }
}
