/*
 * Shows live departures between a selected from-station and to-station, plus a travel planner card
 * whose look depends on a saved trip. onCreateView inflates the binding, looks up the views,
 * subscribes to view model streams and registers a local broadcast receiver. onDestroyView undoes
 * all of these. searchAndObserve shows the progress layout and runs a one-off search. Its first
 * result hands over to startPolling, which replaces the same realTimeDisposable, so at most one of
 * the two subscriptions is held at a time. viewModel.searchType records which mode is running, so
 * that onResume through refreshJourneys and onStop through stopPolling act on the right one.
 * Failures go through handleError to one of three message layouts.
 */
package braroZa.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import braroZa.App
import braroZa.common.AccessibilityEventHandler
import braroZa.components.TravelPlannerActivity
import braroZa.components.adapters.RealTimeAdapterCallback
import braroZa.components.adapters.RealTimeListAdapter
import braroZa.components.views.CustomFontTextView
import braroZa.entities.JourneyModel
import braroZa.entities.TravelRoute
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RootResponseCode
import braroZa.room.entity.Station
import braroZa.room.entity.TravelSuggestion
import braroZa.services.StationService
import braroZa.factories.ServiceFactory
import braroZa.utils.AppReviewShowOn
import braroZa.utils.DateTimeUtil
import braroZa.utils.FontUtils
import braroZa.utils.GUIUtils
import braroZa.utils.GoogleReviewManager
import braroZa.utils.GoogleReviewManagerImpl
import braroZa.utils.NestedScrollViewDimNavbar
import braroZa.utils.NetworkUtils
import braroZa.utils.StorageModel
import braroZa.utils.extensions.changeTextSettingsDependingOnLang
import braroZa.utils.extensions.checkShowStationIcon
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.safeNavigate
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.utils.extensions.submitListWithoutAnimation
import braroZa.utils.extensions.subscribe
import braroZa.utils.extensions.visible
import braroZa.viewmodels.RealtimeSearchType
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentRealTimeStartBinding
import no.jalderex.jalderex.uilib.compose.views.HeaderView
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener
import timber.log.Timber
import java.io.Serializable
import java.util.Date
import java.util.Locale

/**
 * Real time information about departures
 *
 */
class NewRealTimeFragment : RealTimeBaseFragment(), View.OnClickListener, RealTimeAdapterCallback {

    /**
     * Footer that opens the expanded list. It is INVISIBLE while loading and GONE after
     * clearDepartures, and onFooterClick only navigates while both it and the list are VISIBLE.
     */
    private var footerLayout: LinearLayout? = null
    private var moreDeparturesText: TextView? = null

    /**
     * Outer travel planner card. Its visibility is decided only by updateTravelPlannerVisibility.
     */
    var travelPlannerLayout: ConstraintLayout? = null
    private var travelPlannerButton: ConstraintLayout? = null

    private var travelPlannerDescription: CustomFontTextView? = null
    private var travelPlannerBetaLabel: CustomFontTextView? = null

    /**
     * Column titles above the list. Every path that shows or hides the footer also shows or hides
     * these titles.
     */
    private var listTitles: ConstraintLayout? = null

    /**
     * Stays false until remoteConstantsUpdatedAll emits true. Until then
     * updateTravelPlannerVisibility hides the planner whatever the remote config holds.
     */
    private var remoteConstantsUpdated: Boolean = false

    private var _binding: FragmentRealTimeStartBinding? = null
    /**
     * Only valid from onCreateView until onDestroyView sets _binding to null. Reading it outside
     * that window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Set true by onExpandedResult when the expanded screen posts its fragment result, and reset
     * to false at the end of every onResume.
     */
    private var returnedFromExpanded: Boolean = false

    /**
     * Lazy, so the manager is built from the current activity on first use, which is in
     * onCreateView.
     */
    private val reviewManager: GoogleReviewManager by lazy { createReviewManager() }
    /**
     * Cleared when the travel planner returns RESULT_OK, so the next onResume skips
     * searchAndUpdateMyTravel. onResume sets it back to true, so only that one resume is skipped.
     */
    private var shouldRefreshSuggestion = true

    // Station changes from other screens and network changes
    private val onUpdateGuiReceiver = object : BroadcastReceiver() {
        // Handles two local broadcasts. A stop change updates the view model stations and starts a
        // new search. A network change only matters when the connection is gone.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("action_update_change_stop" == action) {
                // Undoes any fade on the root view before the new search shows its progress
                // layout.
                rootView?.animate()?.alpha(1f)?.start()
                // A whole route in the extras takes priority over a single station.
                if (intent.hasExtra("data_travel_route")) {
                    val travelRoute = TravelRoute.getSerializable(intent.extras, "data_travel_route")
                    // Only routes with "GAR" at one end are handled. The station at the other end
                    // is stored as to-station when GAR is the from-station, and as from-station
                    // when GAR is the to-station. A route with GAR at neither end updates nothing
                    // but still triggers a search.
                    if (travelRoute != null && travelRoute.fromStation?.stationIdentifier == "GAR") {
                        viewModel.updateStations(travelRoute.toStation, false)
                    } else if (travelRoute != null && travelRoute.toStation?.stationIdentifier == "GAR") {
                        viewModel.updateStations(travelRoute.fromStation, true)
                    }
                    searchAndObserve()
                    // Returning here stops the single-station extras below from also being read.
                    return
                }
                // With extras missing or the flag absent, the null or true result is not false.
                // Example: no flag gives isFromStation = true and the key "data_from_station".
                // Only an explicit false reads "data_to_station" and updates the to-station.
                val toStationSelected = intent.extras?.getBoolean("from_station_selected", true) == false
                val isFromStation = !toStationSelected
                val stationKey = if (!toStationSelected) "data_from_station" else "data_to_station"
                val station = Station.getSerializable(intent.extras, stationKey)
                // A missing or unreadable station leaves the stations alone and starts no search.
                if (station != null) {
                    viewModel.updateStations(station, isFromStation)
                    searchAndObserve()
                }
            } else if ("action_network_changed" == action && !NetworkUtils.isInternetAvailable()) {
                showNoInternet()
            }
        }
    }

    /**
     * Registered as a property initializer because AndroidX requires registerForActivityResult to
     * be called before the fragment is created. The result is handled by onTravelPlannerResult.
     */
    val travelPlannerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onTravelPlannerResult(result)
    }

    private fun setPlanTripTitle() {
        val title = getString(R.string.plan_trip_title_label)
        // The Compose header reads this title through getHeaderViewUiState. observeBannerMessages
        // also calls this when no banner is active.
        viewModel.setTitleText(title)
    }

    private fun setupComposeView() {
        setPlanTripTitle()
        // Ties the composition to the fragment view's lifecycle, so it is disposed when the view
        // is destroyed rather than when the view is detached.
        binding.headerView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.headerView.setContent { ComposeHeader() }
    }

    @Composable
    private fun ComposeHeader() {
        val uiState = viewModel.getHeaderViewUiState()
        HeaderView(uiState) { onBannerClick() }
    }

    private fun onBannerClick() {
        // Does nothing when no listener is attached. A null banner id is sent as 0.
        listener?.let {
            val bannerMessageId = viewModel.bannerMsgToShow.value.id
            it.bannerOnClickAction(bannerMessageId ?: 0)
        }
    }

    /**
     * Set all views for the fragment
     */
    private fun setupViews() {
        // A local copy gives a stable reference while the many lookups below run.
        val rootView = rootView
        rootView?.findViewById<AppCompatImageView>(R.id.swapStationsButton)?.let { swapStationsButton ->
            swapStationsButton.setSafeOnClickListener {
                onSwapStationsClick(it)
            }
            val swapStationsAccessiblityTextId = getString(R.string.accessiblity_realtime_switch_hint_android)
            swapStationsButton.setAccessibilityClickAction(swapStationsAccessiblityTextId)
        }
        // These assignments fill fields used by the shared real-time code in the base class.
        fromAndToLayout = rootView?.findViewById(R.id.from_and_to_layout)
        fromButtonLayout = rootView?.findViewById(R.id.fromButtonLayout)

        // Each station button gets a debounced click and a spoken accessibility action hint.
        fromButtonLayout?.let { layout ->
            LogHandler.logGAEvent(GAEvent.RealTimeChangeStation)
            layout.setSafeOnClickListener {
                onFromStationClick(it)
            }
            val changeFromStationAccessiblityTextId = getString(R.string.accessiblity_realtime_from_hint_android)
            layout.setAccessibilityClickAction(changeFromStationAccessiblityTextId)
        }
        fromButtonText = rootView?.findViewById(R.id.fromButton)
        fromButtonIcon = rootView?.findViewById(R.id.fromButtonIcon)
        toButtonLayout = rootView?.findViewById(R.id.toButtonLayout)
        toButtonLayout?.let { layout ->
            LogHandler.logGAEvent(GAEvent.RealTimeChangeStation)
            layout.setSafeOnClickListener {
                onToStationClick(it)
            }
            val changeToStationAccessiblityTextId = getString(R.string.accessiblity_realtime_to_hint_android)
            layout.setAccessibilityClickAction(changeToStationAccessiblityTextId)
        }

        toButtonText = rootView?.findViewById(R.id.toButton)
        toButtonIcon = rootView?.findViewById(R.id.toButtonIcon)

        departuresList = rootView?.findViewById(R.id.listView)
        // The RecyclerView gets its layout manager here, but its adapter is only created by the
        // first updateDepartures call.
        departuresList?.layoutManager = LinearLayoutManager(requireContext())

        travelPlannerLayout = rootView?.findViewById(R.id.travel_planner_layout)
        travelPlannerButton = rootView?.findViewById(R.id.travel_planner_button)
        travelPlannerDescription = rootView?.findViewById(R.id.travel_planner_description)
        travelPlannerBetaLabel = rootView?.findViewById(R.id.travel_planner_is_in_beta)
        listTitles = rootView?.findViewById(R.id.list_titles)

        // Sets the text sizes (14f, 18f) and fonts of this title through
        // changeTextSettingsDependingOnLang.
        rootView
                ?.findViewById<TextView>(R.id.departure_title_fake)
                ?.changeTextSettingsDependingOnLang(14f, 18f, FontUtils.figtreeLight, FontUtils.figtreeRegular)
        travelPlannerButton?.setOnClickListener {
            openTravelPlanner(it)
        }
        travelPlannerButton?.let {
            val travelPlannerButtonAccessibilityText = getString(R.string.accessibility_realtime_travelPlanner_button_android)
            it.setAccessibilityClickAction(travelPlannerButtonAccessibilityText)
        }
        progress = rootView?.findViewById(R.id.progress)
        // Clicks on the progress layout reach onClick, but its id has no case there, so they fall
        // into the empty else branch.
        rootView?.findViewById<RelativeLayout>(R.id.progressLayout)?.setOnClickListener(this)
        noInternetLayout = rootView?.findViewById(R.id.no_internet_layout)
        rootView?.findViewById<LinearLayout>(R.id.no_internet_try_again)?.setOnClickListener(this)
        serverErrorLayout = rootView?.findViewById(R.id.server_error_layout)
        serverErrorLayout?.setOnClickListener(this)
        noDeparturesLayout = rootView?.findViewById(R.id.no_departures_layout)
        footerLayout = rootView?.findViewById(R.id.realtime_footer)
        // The footer uses the debounced listener. onFooterClick then checks visibility before
        // navigating.
        footerLayout?.setSafeOnClickListener {
            onFooterClick(it)
        }
        context?.let {
            footerLayout?.setAccessibilityClickAction(
                    it.getString(R.string.accessibility_realtime_upcoming_departure_hint_android)
            )
        }

        moreDeparturesText = rootView?.findViewById(R.id.more_departures)
    }

    /**
     * Swaps the two stations in StationService, saves both selections and the route, then searches
     * again. Example: from A to B becomes from B to A, and both are saved before searchAndObserve
     * runs.
     */
    private fun onSwapStationsClick(view: View) {
        val tempStation = StationService.instance.toStation
        StationService.instance.toStation = StationService.instance.fromStation
        StationService.instance.fromStation = tempStation
        ServiceFactory.stationService.updateSelectedStation(ServiceFactory.stationService.fromStation, true)
        ServiceFactory.stationService.updateSelectedStation(ServiceFactory.stationService.toStation, false)
        ServiceFactory.stationService.saveTravelRoute(
                ServiceFactory.stationService.fromStation, ServiceFactory.stationService.toStation)
        searchAndObserve()
    }

    private fun onFromStationClick(view: View) {
        showChangeFromStation()
    }

    private fun onToStationClick(view: View) {
        showChangeToStation()
    }

    /**
     * Opens TravelPlannerActivity through travelPlannerLauncher, adding the saved suggestion when
     * the view model has one, so the result reaches onTravelPlannerResult. Nothing happens while
     * the fragment has no context.
     */
    private fun openTravelPlanner(view: View) {
        context?.let {
            LogHandler.logGAEvent(GAEvent.OpenTravelPlanner)
            val intent = Intent(it, TravelPlannerActivity::class.java)
            if (viewModel.travelSuggestion() != null) {
                // Pass the saved trip to the travel planner
                val travelSuggestion = viewModel.travelSuggestion()

                intent.putExtra("travel_suggestion_saved", travelSuggestion as Serializable)
            }
            travelPlannerLauncher.launch(intent)
        }
    }

    /**
     * Ignores clicks while the footer or the list is hidden or invisible, such as during loading
     * or after an error.
     */
    private fun onFooterClick(view: View) {
        if (footerLayout?.visibility == View.VISIBLE && departuresList?.visibility == View.VISIBLE) {
            navigateToExpanded()
        }
    }

    // Show the banner message in the header, or the default title when there is none
    private fun observeBannerMessages() {
        // A banner id of 0 means no banner. Otherwise the device language "nb" picks the nb texts
        // and any other language picks the en texts. A null title is shown as an empty string,
        // while the accessibility text joins title and body with a space.
        collectLifecycleFlow(viewModel.bannerMsgToShow) { message ->
            if (message.id != 0) {
                val language = Locale.getDefault().language
                val title = if (language == "nb") message.nbTitle else message.enTitle
                val body = if (language == "nb") message.nbBody else message.enBody
                val accessibilityText = getString(R.string.accessibility_banner, "$title $body")
                viewModel.setNotificationText(title ?: "", accessibilityText)
            } else {
                setPlanTripTitle()
            }
        }
    }

    /**
     * Set progressview visible
     */
    private fun showProgressLayout() {
        // If the no departures message is shown
        noDeparturesLayout?.let { noDepartures ->
            if (noDepartures.visibility == View.VISIBLE)
                showMoreDeparturesLabel()
        }

        rootView?.findViewById<RelativeLayout>(R.id.progressLayout)?.let { progressLayout ->
            if (progressLayout.visibility == View.GONE) {
                footerLayout?.visibility = View.INVISIBLE
                listTitles?.visibility = View.GONE
                departuresList?.alpha = 0f
                progressLayout.visibility = View.VISIBLE
                // Start the animation
                startProgress(progressLayout)
            }
        }
    }

    /**
     * Maps errors to layouts. A RARSJsonDecoderError with response code noDeparture shows the
     * no-departures message, using empty strings for a null title or description. Any other
     * decoder error shows the server error layout. Every other Throwable is treated as a lost
     * connection.
     */
    private fun handleError(error: Throwable) {
        if (error is RARSJsonDecoderError) {
            if (error.rarsApiErrorResponse.responseCode == RootResponseCode.noDeparture) {
                showNoDepartures(error.title ?: "", error.description ?: "")
            } else {
                showServerError()
            }
        } else {
            showNoInternet()
        }
    }

    /**
     * Result codes other than RESULT_OK and RESULT_CANCELED are ignored. A cancel also rechecks
     * the planner visibility and removes the time-changed layout for the saved suggestion before
     * showing the same disrupted or on-time state.
     */
    private fun onTravelPlannerResult(result: ActivityResult) {
        val savedSuggestionData = viewModel.travelSuggestion()
        if (result.resultCode == Activity.RESULT_OK) {
            // Keeps the next onResume from overwriting the state set here with a new suggestion
            // search.
            shouldRefreshSuggestion = false
            if (savedSuggestionData != null) {
                val probablyBestDeparture = savedSuggestionData.bestDeparture
                // A null bestDeparture is not "== true", so it takes the on-time branch.
                // showSavedJourneyDetails then skips filling the rows.
                if (probablyBestDeparture?.hasDisruption == true) {
                    showDisruptedSavedJourney(savedSuggestionData)
                } else {
                    showSavedJourneyOnTime(savedSuggestionData)
                }
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            updateTravelPlannerVisibility()
            if (savedSuggestionData != null) {
                viewModel.removeYellowTimeChangedLayout(savedSuggestionData.id)
                val probablyBestDeparture = savedSuggestionData.bestDeparture
                if (probablyBestDeparture?.hasDisruption == true) {
                    showDisruptedSavedJourney(savedSuggestionData)
                } else {
                    showSavedJourneyOnTime(savedSuggestionData)
                }
            }
        }
    }

    private fun hideFooter() {
        footerLayout?.visibility = View.GONE
    }

    private fun showFooterAfterLoad() {
        // Only runs once the list is visible again, so an error state keeps its hidden footer.
        if (departuresList?.visibility == View.VISIBLE) {
            updateFooterVisibility()
            listTitles?.visibility = View.VISIBLE
            footerLayout?.visibility = View.VISIBLE
        }
    }

    fun navigateToExpanded(
            itemPositionToScroll: Int? = null
    ) {
        // The journeys are passed as an array with the scroll position. -1 stands for no position,
        // as from the footer. safeNavigate is used rather than navigate.
        NewRealTimeFragmentDirections.actionDeparturesFragmentToRealTimeExpandedFragment(
                viewModel.journeys.toTypedArray(),
                itemPositionToScroll ?: -1
        ).let { direction ->
            view?.findNavController()?.safeNavigate(direction)
        }
    }

    /**
     * Only records that the expanded screen returned a result. The key and bundle are not read.
     */
    private fun onExpandedResult(requestKey: String, bundle: Bundle) {
        returnedFromExpanded = true
    }

    /**
     * Success handler for searchAndUpdateMyTravel in onResume, where only the subscription is
     * needed.
     */
    private fun noOp() {
        // This method does nothing on purpose
    }

    /**
     * Links the review callbacks to analytics events, one for a triggered review and one for a
     * failed review.
     */
    private fun createReviewManager() = GoogleReviewManagerImpl(activity).apply {
        onReviewTriggered = ::logReviewTriggered
        onReviewFailed = ::logReviewFailed
    }

    private fun logReviewTriggered() {
        LogHandler.logGAEvent(GAEvent.DeparturesAppRatingTriggered)
    }

    private fun logReviewFailed() {
        LogHandler.logGAEvent(GAEvent.DeparturesAppRatingFailed)
    }

    /**
     * The emitted list is not used. The view model's filtered journeys are shown instead.
     * startPolling then replaces this search subscription with the polling subscription.
     */
    private fun onJourneysLoaded(listOfData: List<JourneyModel>) {
        updateJourneysAndProgress()
        showDepartureListIfError()
        startPolling()
        sendRealTimeInfoEvent()
    }

    private fun onJourneysError(error: Throwable) {
        // The progress layout is hidden first so the error layout chosen by handleError is not
        // covered.
        hideProgress()
        handleError(error)
    }

    private fun onJourneysComplete() {
        showTextOnDelay(true)
    }

    private fun bindViewModel() {
        // Every subscription goes into compositeDisposable, which onDestroyView clears. Because of
        // that, each new view binds again without duplicates.
        with(compositeDisposable) {
            // Set up to (and from) locations
            addAll(
                    viewModel.selectedFromStation.subscribe { station ->
                        if (fromButtonText?.text != station.stationName) {
                            fromButtonText?.text = station.stationName
                            station.checkShowStationIcon(fromButtonIcon, toButtonIcon, true)
                            context?.let {
                                val accessibilityEventHandler = AccessibilityEventHandler(it)
                                accessibilityEventHandler.setSelectedStationContentDescription(
                                        fromButtonText as TextView,
                                        rootView?.findViewById(R.id.fromButtonLayout),
                                        true
                                )
                            }
                        }
                    },
                    viewModel.selectedToStation.subscribe { station ->
                        if (toButtonText?.text != station.stationName) {
                            // A new to-station re-evaluates whether the planner card is shown
                            // before the label changes.
                            updateTravelPlannerVisibility()
                            toButtonText?.text = station.stationName
                            station.checkShowStationIcon(fromButtonIcon, toButtonIcon, false)
                            context?.let {
                                val accessibilityEventHandler = AccessibilityEventHandler(it)
                                accessibilityEventHandler.setSelectedStationContentDescription(
                                        toButtonText as TextView,
                                        toButtonLayout,
                                        false
                                )
                            }
                        }
                    },
                    viewModel.locationUpdate.subscribe { locationUpdated ->
                        if (locationUpdated)
                            searchAndObserve()
                    },
                    viewModel.disposeSearchJourney.subscribe({
                        // Goes through stopPolling, so the subscription is only disposed in
                        // SEARCH_AND_OBSERVE or POLLING mode.
                        stopPolling()
                    }),
                    viewModel.refreshAdapterJourneys.subscribe({
                        refreshDepartures()
                    }),
                    viewModel.myTravelSavedWithDisruptionRelay
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ withDisruption ->
                        if (withDisruption) {
                            val savedSuggestionData = viewModel.travelSuggestion()
                            if (savedSuggestionData == null) {
                                viewModel.myTravelNoDepartureRelay.accept(true)
                            } else {
                                showSavedJourneyStatus(savedSuggestionData)
                            }
                        }
                    }),

                    viewModel.myTravelSavedWithNoDisruptionRelay
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                        val savedSuggestionData = viewModel.travelSuggestion()
                        if (savedSuggestionData == null) {
                            viewModel.myTravelNoDepartureRelay.accept(true)
                        } else {
                            showSavedJourneyOnTime(savedSuggestionData)
                        }
                    }),

                    viewModel.myTravelNoBestDepartureRelay
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                        showNoDepartureJourney()
                    }),

                    viewModel.myTravelNoDepartureRelay
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                        showTravelPlannerButton()
                    }),

                    viewModel.remoteConstantsUpdatedAll.subscribe({ updated ->
                        if (updated) {
                            remoteConstantsUpdated = true
                            updateTravelPlannerVisibility()
                            // The label shows only when the config value equals true. A missing
                            // key or a value that is not a Boolean hides it.
                            travelPlannerBetaLabel?.visible(
                                    StorageModel.instance.remoteConfig["0816\u00a7MyTravelIsInBeta"] == true)
                        }
                    }, RemoteConstantsErrorConsumer))
            Timber.d("setBindings()")
        }
    }

    fun showSavedJourneyDetails(savedSuggestionData: TravelSuggestion) {
        // Runs only when the suggestion has a best departure. Otherwise the rows keep their
        // previous texts.
        savedSuggestionData.bestDeparture?.run {
            // Track label
            var departurePlatform = ""
            // The track label stays empty when the departure has no platform.
            if (this.departurePlatform != null) {
                val platformLabel = getString(
                        R.string.realtime_track_label_placeholder, this.departurePlatform)
                val platform = GUIUtils.capitalizeFirstLetter(platformLabel)
                departurePlatform = platform
            }
            // Departure time
            val departureTime = DateTimeUtil.norwegianDateWithTimeFromLongToStringFormatter(
                    this.departureTime).substring(11, 16)
            // Arrival time
            val arrivalTime = DateTimeUtil.norwegianDateWithTimeFromLongToStringFormatter(
                    this.arrivalTime).substring(11, 16)
            val firstRoute: View? = rootView?.findViewById<RelativeLayout>(R.id.first_route)
            val secondRoute: View? = rootView?.findViewById<RelativeLayout>(R.id.second_route)
            // Fill the data in the element, first line
            firstRoute?.findViewById<View>(R.id.line1)?.visibility = View.INVISIBLE
            firstRoute?.findViewById<CustomFontTextView>(R.id.textViewStationTime)?.text = departureTime
            firstRoute?.findViewById<CustomFontTextView>(R.id.textViewStationTitle)?.text =
                    savedSuggestionData.station.stationName
            firstRoute?.findViewById<CustomFontTextView>(R.id.textViewStationTrack)?.text = departurePlatform
            // Fill the data in the element, second line
            secondRoute?.findViewById<View>(R.id.line2)?.visibility = View.INVISIBLE
            secondRoute?.findViewById<CustomFontTextView>(R.id.textViewStationTime)?.text = arrivalTime
            // The second row is titled with the R.string.airport resource, and its track field is
            // removed rather than left empty.
            secondRoute?.findViewById<CustomFontTextView>(R.id.textViewStationTitle)?.text =
                    getString(R.string.airport)
            secondRoute?.findViewById<CustomFontTextView>(R.id.textViewStationTrack)?.visibility = View.GONE
            // The date header is built from the same departure time in milliseconds.
            val travelJourneyDate = DateTimeUtil.getDepartureHeaderTitleForDate(Date(this.departureTime))
            // Fill the data, the title of the block with the date
            rootView?.findViewById<CustomFontTextView>(R.id.saved_journey_button_date)?.text = travelJourneyDate
        }
    }

    /**
     * true shows the saved trip rows and hides the description and the side button. false does the
     * reverse.
     */
    fun setSavedJourneyVisibility(hasSavedJourneyWithNoDisruption: Boolean) {
        travelPlannerDescription?.visible(!hasSavedJourneyWithNoDisruption)
        rootView?.findViewById<FrameLayout>(R.id.saved_travel_planner_layout)?.visible(hasSavedJourneyWithNoDisruption)
        rootView?.findViewById<ConstraintLayout>(R.id.travel_planner_side_button)?.visible(
                !hasSavedJourneyWithNoDisruption)
    }

    /**
     * true shows the try-now button and hides show_button. false does the reverse.
     */
    fun setTryNowVisibility(noSavedJourney: Boolean) {
        rootView?.findViewById<LinearLayout>(R.id.show_button)?.visible(!noSavedJourney)
        rootView?.findViewById<CustomFontTextView>(R.id.try_now_button)?.visible(noSavedJourney)
    }

    fun setTravelPlannerTitle(text: String) {
        rootView?.findViewById<TextView>(R.id.travel_planner_title)?.text = text

        // The accessibility hint is chosen by matching the title against two string resources. Any
        // other title leaves the previous hint in place.
        if (text == getString(R.string.realtime_travelPlanner_button_title)) {
            travelPlannerButton?.let {
                val travelPlannerButtonAccessibilityText = getString(
                        R.string.accessibility_realtime_travelPlanner_button_android)
                it.setAccessibilityClickAction(travelPlannerButtonAccessibilityText)
            }
        } else if (text == getString(R.string.my_flytog_title)) {
            travelPlannerButton?.let {
                val travelPlannerButtonAccessibilityText = getString(R.string.accessibility_realtime_my_travel_button_android)
                it.setAccessibilityClickAction(travelPlannerButtonAccessibilityText)
            }
        }
    }

    // Update title separator
    fun updateDateTitles(firstCellView: View, secondCellView: View) {
        val firstDateTextView: CustomFontTextView? = firstCellView.findViewById(R.id.dateTextView)
        // The !! throws if the second cell's layout has no dateTextView.
        val secondDateTextView = secondCellView.findViewById<CustomFontTextView>(R.id.dateTextView)!!
        if (viewModel.getShouldRealTimeShowTitle(0).isNotEmpty()) {
            firstDateTextView?.visibility = View.VISIBLE
            firstDateTextView?.text = viewModel.getShouldRealTimeShowTitle(0)
        } else {
            firstDateTextView?.visibility = View.GONE
        }

        if (viewModel.getShouldRealTimeShowTitle(0) != viewModel.getShouldRealTimeShowTitle(1)) {
            secondDateTextView.visibility = View.VISIBLE
            secondDateTextView.text = viewModel.getShouldRealTimeShowTitle(1)
        } else {
            secondDateTextView.visibility = View.GONE
        }
    }

    /**
     * Update the visibility of the footer
     *
     */
    fun updateFooterVisibility() {
        departuresList?.let { departuresViewGroup ->
            departuresViewGroup.getChildAt(0)?.let { firstCellView ->
                departuresViewGroup.getChildAt(1)?.let { secondCellView ->
                    if (firstCellView is RelativeLayout || secondCellView is RelativeLayout) {
                        footerLayout?.visibility = View.VISIBLE
                    } else {
                        updateDateTitles(firstCellView, secondCellView)
                        // While an error layout is visible, the footer stays INVISIBLE and the
                        // titles stay GONE even though the list has cells.
                        if (noInternetLayout?.visibility == View.VISIBLE || serverErrorLayout?.visibility == View.VISIBLE) {
                            footerLayout?.visibility = View.INVISIBLE
                            listTitles?.visibility = View.GONE
                        } else {
                            footerLayout?.visibility = View.VISIBLE
                            listTitles?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Show error message for no departures
     *
     * @param title Title message
     * @param desc  Description message
     */
    fun showNoDepartures(title: String, desc: String) {
        rootView?.findViewById<CustomFontTextView>(R.id.no_departures_title)?.text = title
        rootView?.findViewById<CustomFontTextView>(R.id.no_departures_desc)?.text = desc
        noDeparturesLayout?.visibility = View.VISIBLE
        // The footer text changes to the search label. showMoreDeparturesLabel restores the usual
        // label.
        moreDeparturesText?.text = getString(R.string.realtime_search_departures)
    }

    fun updateTravelPlannerVisibility() {
        // Both conditions are needed. Example: the config flag is true but remote constants have
        // not reported an update yet, so the layout stays GONE.
        if (remoteConstantsUpdated &&
                StorageModel.instance.remoteConfig["0760\u00a7MyTravelIsActive"] == true) {
            travelPlannerLayout?.visibility = View.VISIBLE
        } else {
            travelPlannerLayout?.visibility = View.GONE
        }
    }

    fun showNoInternet() {
        // The list and its footer are cleared before the message is shown, so stale departures are
        // not left under it.
        clearDepartures()
        noInternetLayout?.visibility = View.VISIBLE
    }

    fun hideDeparturesAndLoad() {
        departuresList?.visibility = View.GONE
        // Start the animation
        rootView?.post {
            showProgressLayout()
        }
    }

    fun updateDepartures(journeyList: List<JourneyModel>) {
        // The first call creates the adapter with stable ids and submits the list even if it is
        // empty. Later calls skip empty lists, so the previous rows stay on screen.
        if (adapter == null) {
            adapter = RealTimeListAdapter(this)
            adapter?.setHasStableIds(true)
            departuresList?.adapter = adapter
            adapter?.submitList(journeyList)
        } else if (journeyList.isNotEmpty()) {
            departuresList?.submitListWithoutAnimation(journeyList)
        }

        // An empty result never reveals the list. It stays hidden or faded from the loading state.
        if (journeyList.isNotEmpty()) {
            departuresList?.visibility = View.VISIBLE
            departuresList?.alpha = 1f
        }
    }

    fun stopPolling() {
        // In any other search mode the current subscription is kept and the progress layout stays
        // as it is.
        if (viewModel.searchType == RealtimeSearchType.SEARCH_AND_OBSERVE ||
            viewModel.searchType == RealtimeSearchType.POLLING
        ) {
            hideProgress()
            realTimeDisposable?.dispose()
        }
    }

    fun showServerError() {
        clearDepartures()
        serverErrorLayout?.visibility = View.VISIBLE
    }

    /**
     * Used by both retry paths. The footer and titles are made visible at once, while the new
     * search hides the list again until results arrive.
     */
    fun showDepartures() {
        departuresList?.visibility = View.VISIBLE
        searchAndObserve()
        footerLayout?.visibility = View.VISIBLE
        listTitles?.visibility = View.VISIBLE
    }

    fun showDisruptedSavedJourney(savedSuggestionData: TravelSuggestion) {
        setTravelPlannerTitle(getString(R.string.my_flytog_title))
        showSavedJourneyStatus(savedSuggestionData)
    }

    fun hideFooterDelayed() {
        // Posted so the footer is hidden after other pending view work, such as a queued
        // showFooterAfterLoad.
        rootView?.post {
            hideFooter()
        }
    }

    fun showMoreDeparturesLabel() {
        // Without a context nothing changes, including the no-departures layout.
        context?.let {
            noDeparturesLayout?.visibility = View.GONE
            moreDeparturesText?.text = it.getString(R.string.realtime_more_departures_label)
        }
    }

    fun retryNoInternet() {
        showDepartures()
        noInternetLayout?.visibility = View.GONE
    }

    fun hideProgress() {
        // Posted on the list so the footer is decided after pending list work, when
        // updateFooterVisibility reads the list's child views.
        departuresList?.post {
            showFooterAfterLoad()
        }
        showTextOnDelay(false)
        rootView?.findViewById<RelativeLayout>(R.id.progressLayout)?.visibility = View.GONE
        progress?.stop()
    }

    fun searchAndObserve() {
        // Order matters. The loading state is shown and the mode recorded before the previous
        // subscription is disposed and replaced, so only one search or poll stays active.
        hideDeparturesAndLoad()
        viewModel.searchType = RealtimeSearchType.SEARCH_AND_OBSERVE
        val textToSpeak = getString(R.string.accessibility_loading_departures)
        announceTalkBackText(textToSpeak)
        realTimeDisposable?.dispose()
        // Searches from viewModel.bestUTCTime, and every callback is moved to the main thread
        // before it touches views.
        realTimeDisposable = viewModel.searchJourney(viewModel.bestUTCTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onJourneysLoaded(it) },
                        { e -> onJourneysError(e) },
                        { onJourneysComplete() })
    }

    fun retryServerError() {
        showDepartures()
        serverErrorLayout?.visibility = View.GONE
    }

    fun clearDepartures() {
        departuresList?.visibility = View.GONE
        listTitles?.visibility = View.GONE
        // The journeys are cleared through the base class, and the footer is hidden on the next
        // pass.
        clearJourneys()
        hideFooterDelayed()
    }

    fun startPolling() {
        // The mode must be POLLING so that stopPolling, refreshJourneys and onStop treat this
        // subscription correctly.
        viewModel.searchType = RealtimeSearchType.POLLING
        realTimeDisposable?.dispose()
        realTimeDisposable = viewModel.pollingJourneys()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each polled result refreshes the list from the view model rather than from
                    // the emitted value. An error ends with the same mapping as a failed search.
                    refreshDepartures()
                    showDepartureListIfError()
                    hideProgress()
                }, { throwable ->
                    hideProgress()
                    handleError(throwable)
                })
    }

    fun refreshDepartures() {
        updateDepartures(viewModel.toggleFilterForRealTimeView(false))
    }

    fun refreshJourneys() {
        // After filtering, the mode that was running is restarted. Any other search type only gets
        // the filter.
        viewModel.filterJourneys()
        if (viewModel.searchType == RealtimeSearchType.SEARCH_AND_OBSERVE) {
            searchAndObserve()
        } else if (viewModel.searchType == RealtimeSearchType.POLLING) {
            startPolling()
        }
    }

    fun updateJourneysAndProgress() {
        // The view model's list is re-filtered and shown after the progress layout is removed.
        showTextOnDelay(false)
        hideProgress()
        updateDepartures(viewModel.toggleFilterForRealTimeView(false))
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            // Each retry shows the list and searches again, then hides its own error layout.
            R.id.server_error_layout -> retryServerError() // Try again from no services
            R.id.no_internet_try_again -> retryNoInternet() // Try again from no internet
            else -> {
            }
        }
    }

    /*
     * Override superclass
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate()")
        // Listens for the result posted under this key by the expanded screen.
        setFragmentResultListener("from_expanded_to_collapsed_real_time") { requestKey: String, bundle: Bundle ->
            onExpandedResult(requestKey, bundle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView(), rootView = $rootView, _binding = $_binding")
        // The binding must exist before setupViews, because the view lookups read rootView, which
        // is set from the binding.
        _binding = FragmentRealTimeStartBinding.inflate(inflater, container, false)
        rootView = binding.root
        setupViews()

        // The travel planner layout is initialised in the view model before bindViewModel
        // subscribes to its relays.
        viewModel.initTravelPlannerLayout()
        // The activity toolbar is hidden while this screen is shown.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
        bindViewModel()
        setupComposeView()
        observeBannerMessages()
        val filter = IntentFilter()
        filter.addAction("action_update_change_stop")
        filter.addAction("action_network_changed")
        // Registered with the application context. onDestroyView unregisters it with the same
        // context, so each view registers it only once.
        LocalBroadcastManager.getInstance(App.context).registerReceiver(onUpdateGuiReceiver, filter)
        // Runs the review checks for the departures screen on every view creation.
        reviewManager.runChecksAndTriggerReview(AppReviewShowOn.DEPARTURES)
        return binding.root
    }

    override fun onDestroyView() {
        // The listener is told to clear the bottom navigation dim.
        super.onDestroyView()
        Timber.d("onDestroyView()")
        listener?.onDimBottomNavigation(false)
        LocalBroadcastManager.getInstance(App.context).unregisterReceiver(onUpdateGuiReceiver)
        realTimeDisposable?.dispose()
        // clear, not dispose, so the same CompositeDisposable can take new subscriptions when the
        // view is created again.
        compositeDisposable.clear()
        adapter = null
        // The view references are dropped so the destroyed view is not held.
        rootView = null
        _binding = null
    }

    override fun onItemClickListener(position: Int) {
        // A tapped row opens the expanded screen scrolled to that position.
        navigateToExpanded(position)
    }

    override fun onResume() {
        super.onResume()
        // The dim listener is attached to the nested scroll view again on every resume.
        listenerScrollView(rootView?.findViewById<NestedScrollViewDimNavbar>(R.id.nested_scrollview))
        lifecycleScope.launch {
            LogHandler.logScreenEvent("RealtimeView")
        }
        // Only applies when the view has a running animation. Polling then starts when that
        // animation ends, in addition to the restart done by refreshJourneys below.
        view?.animation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                startPolling()
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        refreshJourneys()
        if (shouldRefreshSuggestion) {
            // Errors from the suggestion search go to SearchUpdateErrorConsumer and are dropped.
            viewModel.searchAndUpdateMyTravel().subscribe(
                    { noOp() }, SearchUpdateErrorConsumer)
        }
        // Resets the skip so only the resume right after a RESULT_OK from the planner is affected.
        shouldRefreshSuggestion = true
        returnedFromExpanded = false
        viewModel.syncTicketArchive()
    }

    override fun onStop() {
        super.onStop()
        // Stops the search or poll while the screen is not visible. onResume restarts it through
        // refreshJourneys.
        stopPolling()
    }

    /**
     * Shows the planner card in its alert state. A disrupted best departure gets the disruption
     * subtitle. Otherwise the subtitle is built from the station name and
     * viewModel.travelPlannerButtonDate.
     */
    fun showSavedJourneyStatus(savedSuggestionData: TravelSuggestion) {
        setTravelPlannerTitle(getString(R.string.my_flytog_title))
        setTryNowVisibility(false)
        setSavedJourneyVisibility(false)

        val probablyBestDeparture = savedSuggestionData.bestDeparture
        if (probablyBestDeparture?.hasDisruption == true) {
            travelPlannerDescription?.text = context?.getString(R.string.my_flytog_subTitle_disruption)
        } else {
            travelPlannerDescription?.text =
                    context?.getString(R.string.my_flytog_subTitle,
                            savedSuggestionData.station.stationName,
                            viewModel.travelPlannerButtonDate(savedSuggestionData))
        }

        // Set the button
        context?.let {
            travelPlannerButton?.backgroundTintList = ContextCompat.getColorStateList(
                    it, R.color.color_jalderex_disruption)
            travelPlannerDescription?.setTextColor(
                    ContextCompat.getColorStateList(it, R.color.color_black))
        }
    }

    /**
     * Shows the saved trip with a warm grey button and a subtitle naming the saved station. A
     * missing suggestion or station leaves the name null. Without a context nothing changes.
     */
    fun showNoDepartureJourney() {
        context?.let {
            setTravelPlannerTitle(getString(R.string.my_flytog_title))
            setSavedJourneyVisibility(false)
            setTryNowVisibility(false)
            travelPlannerButton?.backgroundTintList = ContextCompat.getColorStateList(
                    it, R.color.color_warm_grey)
            // Fill the texts - Subtitle label
            travelPlannerDescription?.setText(
                    it.getString(
                            R.string.my_flytog_subTitle_no_departure,
                            viewModel.travelSuggestion()?.station?.stationName))
            travelPlannerDescription?.setTextColor(
                    ContextCompat.getColorStateList(it, R.color.color_black))
        }
    }

    fun showTravelPlannerButton() {
        context?.let {
            val buttonTitle = it.getString(R.string.realtime_travelPlanner_button_title)
            setTravelPlannerTitle(buttonTitle)
            setTryNowVisibility(true)
            setSavedJourneyVisibility(false)
            // A null tint restores the button's default background, replacing the tints set by the
            // saved trip states.
            travelPlannerButton?.backgroundTintList = null
            // Fill the texts - Subtitle label
            travelPlannerDescription?.text =
                    it.getString(R.string.realtime_travelPlanner_button_subTitle)
            travelPlannerDescription?.setTextColor(
                    ContextCompat.getColorStateList(it, R.color.color_white))
        }
    }

    /**
     * Fills the saved trip rows and greys the button. The planner title stays "my" even when the
     * rows are empty because there is no best departure.
     */
    fun showSavedJourneyOnTime(savedSuggestionData: TravelSuggestion) {
        setTravelPlannerTitle(getString(R.string.my_flytog_title))
        setSavedJourneyVisibility(true)
        showSavedJourneyDetails(savedSuggestionData)

        // Set the button
        context?.let {
            travelPlannerButton?.backgroundTintList =
                    ContextCompat.getColorStateList(it, R.color.color_warm_grey)
        }
    }
}
