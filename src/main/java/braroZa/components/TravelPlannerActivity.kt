/*
 * Hosts the travel planner's navigation graph and keeps the chosen stations in step with reloaded
 * station data. onCreate inflates the layout, restores a pending reload flag and picks the graph's
 * start screen based on whether the intent carries a saved TravelSuggestion. A configuration
 * change sets needsReload and recreates the activity, and the flag survives through
 * onSaveInstanceState. onResume then asks the background service for fresh stations, re-matches
 * the from and to stations by identifier, and writes the matched station name into the stored
 * suggestion. Subscriptions live in one CompositeDisposable that is cleared on destroy.
 */
package braroZa.components

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import braroZa.App
import braroZa.common.DoNotSyncActivity
import braroZa.factories.ServiceFactory
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.Station
import braroZa.room.entity.TravelSuggestion
import braroZa.room.repository.TravelSuggestionRepository
import braroZa.services.StationService
import braroZa.utils.AppUtils
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import braroZa.utils.extensions.overrideTransition
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ActivityTravelPlannerBinding
import timber.log.Timber

class TravelPlannerActivity : DoNotSyncActivity() {
    lateinit var binding: ActivityTravelPlannerBinding
    /**
     * Set by onConfigurationChanged or restored from the "needs_reload" saved-state key, and
     * consumed once in reloadStationSelection.
     */
    var needsReload: Boolean = false
    private val disposables = CompositeDisposable()
    /**
     * Filled only when the intent carries "travel_suggestion_saved"; its station name is updated
     * together with the stored copy.
     */
    var travelSuggestion: TravelSuggestion? = null

    /**
     * Finds the stored suggestion's station in stationsList by identifier and copies that
     * station's current name onto both the stored suggestion and the activity's copy, then inserts
     * the stored one back. If no station matches, both names become null; if the repository holds
     * no suggestion, nothing is written.
     */
    fun saveMatchedStationName(stationsList: ArrayList<Station>, activity: TravelPlannerActivity) {
        var travelSuggestionRepository = TravelSuggestionRepository(
            AppDatabase.getDatabase(App.context).travelSuggestionDao()
        )
        var travelSuggestionDataFromDatabase = travelSuggestionRepository.travelSuggestion
        var matchedStationFromUpdatedStations =
            stationsList.find { it.stationIdentifier == travelSuggestionDataFromDatabase?.station?.stationIdentifier }
        travelSuggestionDataFromDatabase?.station?.stationName =
            matchedStationFromUpdatedStations?.stationName
        activity.travelSuggestion?.station?.stationName =
            matchedStationFromUpdatedStations?.stationName
        travelSuggestionDataFromDatabase?.also {
            TravelSuggestionRepository(AppDatabase.getDatabase(App.context).travelSuggestionDao()).insert(
                it
            )
        }
    }

    private fun reloadStationSelection() {
        if (needsReload) {
            // Reset before subscribing, so a later onResume does not request another update while
            // this one is pending.
            needsReload = false
            ServiceFactory.getInstance().backgroundService.updateTicketTypesAndPricesStations()
            disposables.add(
                ServiceFactory.getInstance().backgroundService.reloadApplicationData.subscribe {
                    val stations =
                        StorageModel.getInstance().ticketTypesContainer.stationsList
                    val matchedFrom = stations.find { station ->
                        station.stationIdentifier == StorageModel.getInstance().chosenFromStation?.stationIdentifier
                    }
                    val matchedTo = stations.find { station ->
                        station.stationIdentifier == StorageModel.getInstance().chosenToStation?.stationIdentifier
                    }
                    matchedFrom?.let { StationService.getInstance().fromStation = it }
                    // The to-station goes through updateSelectedStation with false, while the
                    // from-station is assigned directly.
                    matchedTo?.let { StationService.getInstance().updateSelectedStation(it, false) }
                    persistStationNames()
                    // Clearing disposes this subscription after its first emission, so each
                    // request handles one reload result.
                    disposables.clear()
                }
            )
        }
    }

    private fun persistStationNames() {
        val stationsList = StorageModel.getInstance().ticketTypesContainer.stationsList
        // Captured so the worker lambda can update this activity's travelSuggestion.
        val activity = this

        // The database work runs on a separate thread, while the caller waits until the
        // read and insert have finished.
        AppUtils.runOnWorker {
            saveMatchedStationName(stationsList, activity)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the flag survive recreate(), so the new instance's onCreate can restore it.
        outState.putBoolean("needs_reload", needsReload)
    }

    override fun onDestroy() {
        // Disposes a pending reload subscription, so its callback does not run after the activity
        // is gone.
        disposables.clear()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        overrideTransition(
            Activity.OVERRIDE_TRANSITION_CLOSE,
            R.anim.stay_to,
            R.anim.slide_out_bottom
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Timber.e("-- strict: onConfigurationChanged --")
        GUIUtils.checkFontSize(applicationContext)
        // Set before recreate(), so onSaveInstanceState stores it and the new instance reloads
        // stations in onResume.
        needsReload = true
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState?.getBoolean("needs_reload", false) == true) {
            needsReload = true
        }
        // The status bar color is set only below API 35.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_jalderex_blue_dark)
        }
        binding = ActivityTravelPlannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overrideTransition(
            Activity.OVERRIDE_TRANSITION_OPEN,
            R.anim.slide_in_bottom,
            R.anim.stay_from
        )
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Inflate navigation graph:
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.nav_graph_travel_planner)

        // A saved suggestion passed in starts the graph on the suggestion screen
        if (intent.hasExtra("travel_suggestion_saved")) {
            // On TIRAMISU and above the typed getSerializableExtra is used; older versions use the
            // untyped call and a cast.
            travelSuggestion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "travel_suggestion_saved",
                    TravelSuggestion::class.java
                ) as TravelSuggestion
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("travel_suggestion_saved") as TravelSuggestion
            }
            graph.setStartDestination(R.id.travelPlannerSuggestionFragment)
            // Passed to the start fragment as a parcelable under the same key it arrived with.
            val args = Bundle().apply {
                putParcelable(
                    "travel_suggestion_saved",
                    travelSuggestion
                )
            }
            navController.setGraph(graph, args)
        } else {
            // Otherwise the suggestion list is displayed.
            graph.setStartDestination(R.id.travelPlannerListFragment)
            navController.graph = graph
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a reload flagged by a configuration change happens once the
        // recreated activity is visible.
        reloadStationSelection()
    }
}
