/*
 * Shows the expanded departures list for the stations and time held by the shared view model, and
 * keeps it in step with station, time and scroll changes. setupViews hands the views to the base
 * class fields, and bindViewModel subscribes to the view model's relays. The first list comes from
 * the navigation args, from a date search, or from what the view model already holds. Station
 * broadcasts, station swaps, the time picker and retry buttons all go through searchByDate, while
 * scrolling appends pages through searchMoreByScroll. onDestroyView undoes each per-view
 * registration, because onCreateView runs again whenever the user comes back from the details
 * screen.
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
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import java.util.Date
import braroZa.App
import braroZa.common.ActivityConstants
import braroZa.common.InfiniteScrollListener
import braroZa.components.TimePickerModalActivity
import braroZa.components.adapters.RealTimeAdapterCallback
import braroZa.components.adapters.RealTimeListAdapter
import braroZa.entities.JourneyModel
import braroZa.entities.TravelRoute
import braroZa.factories.ServiceFactory
import braroZa.log.LogHandler
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RootResponseCode
import braroZa.room.entity.Station
import braroZa.utils.DateTimeUtil
import braroZa.utils.JalderexLocaleFormat
import braroZa.utils.extensions.checkShowStationIcon
import braroZa.utils.extensions.init
import braroZa.utils.extensions.safeNavigate
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.utils.extensions.setToolbarAlignment
import braroZa.utils.extensions.showToolbarBackArrow
import braroZa.utils.extensions.submitListWithoutAnimation
import braroZa.viewmodels.RealtimeSearchType
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentRealTimeExpandedBinding
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener
import timber.log.Timber

/**
 * All departures between the chosen stations, from a chosen date and time (departure or arrival),
 * with more loaded on scroll. Opened from the departures tab with its journeys; a tapped departure
 * (position >= 0) goes straight on to its details once.
 */
class RealTimeExpandedFragment : RealTimeBaseFragment(), RealTimeAdapterCallback {

    /**
     * The nav arguments hold the journeys from the departures tab (possibly null or empty) and the
     * tapped row's position, which is negative when no row was tapped.
     */
    private val args by navArgs<RealTimeExpandedFragmentArgs>()

    /**
     * Nulled in onDestroyView, so the fragment holds no views while it sits on the back stack.
     */
    private var _binding: FragmentRealTimeExpandedBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Set by the details screen's result, so coming back does not open the same details again.
     */
    private var returnedFromDetailed = false

    /**
     * The tapped departure's details open only once per fragment, also when the view is made
     * again on the way back from them.
     */
    private var tappedJourneyOpened = false

    /**
     * Stations chosen in the station picker arrive as a local broadcast, read as on the
     * departures tab; the list is then searched again from the chosen time.
     */
    private val onStationChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The receiver filter already narrows the action; this check keeps any other intent
            // from starting a search.
            if ("action_update_change_stop" != intent.action) return
            val viewModel = getViewModel()
            if (intent.hasExtra("data_travel_route")) {
                // Of a saved route, the end that is not "GAR" is applied.
                val travelRoute = TravelRoute.getSerializable(intent.extras, "data_travel_route")
                // A null route, or a route with "GAR" at neither end, changes no station, but the
                // search below still runs.
                if (travelRoute != null && travelRoute.fromStation.stationIdentifier == "GAR") {
                    viewModel.updateStations(travelRoute.toStation, false)
                } else if (travelRoute != null && travelRoute.toStation.stationIdentifier == "GAR") {
                    viewModel.updateStations(travelRoute.fromStation, true)
                }
            } else {
                // A missing extras bundle gives null, and null != false is true, so a bare intent
                // counts as the from station.
                val isFromStation = intent.extras?.getBoolean("from_station_selected", true) != false
                val stationKey = if (isFromStation) "data_from_station" else "data_to_station"
                // If no station can be read, nothing is updated and the same stations are searched
                // again.
                Station.getSerializable(intent.extras, stationKey)?.let { viewModel.updateStations(it, isFromStation) }
            }
            // Searches again from the last search time and keeps arrival mode if it was active.
            searchByDate(viewModel.lastCombinedSearchDate, currentDateSearchType())
        }
    }

    /**
     * Registered as a field initializer because AndroidX only accepts registerForActivityResult
     * before the fragment is started.
     */
    private val timePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onTimePickerResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than per view, so the flag survives view recreation;
        // nothing here sets it back to false.
        setFragmentResultListener(RealTimeDetailedFragment.FromDetailedToExpandedRealTimeKey) { _, _ ->
            returnedFromDetailed = true
        }
        // System back posts the same result as the toolbar arrow, so the departures tab is told
        // either way.
        registerOnBackEventHandler { popBackWithResult() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRealTimeExpandedBinding.inflate(inflater, container, false)
        rootView = binding.root
        // bindViewModel writes into the station text and icon fields that setupViews assigns, so
        // setupViews must run first.
        setupViews()
        bindViewModel()

        val viewModel = getViewModel()
        val journeys = args.journeys
        // The flag lives on the view model, so the args are applied only once. For example, on the
        // way back from details the flag is already true and the journeys are present, so the last
        // branch shows them without scrolling.
        if (!viewModel.loadedJourneysFromArgs && !journeys.isNullOrEmpty()) {
            // The journeys already found on the departures tab are shown at once.
            viewModel.loadedJourneysFromArgs = true
            // Marks the list as coming from the tab; currentDateSearchType later maps this type to
            // DATE.
            viewModel.searchType = RealtimeSearchType.SCROLL
            viewModel.addJourneys(journeys.toList())
            showJourneys(scrollToFirst = true)
        } else if (viewModel.journeys.isEmpty()) {
            // An empty view model starts a departure search from bestUTCTime.
            searchByDate(viewModel.bestUTCTime, RealtimeSearchType.DATE)
        } else {
            showJourneys(scrollToFirst = false)
        }
        updateDateHeader()

        // Registered once per view and unregistered in onDestroyView; the application context
        // keeps the manager independent of this fragment.
        LocalBroadcastManager.getInstance(App.context)
            .registerReceiver(onStationChangedReceiver, IntentFilter("action_update_change_stop"))

        // Runs after the list is filled because it indexes the view model's journeys by the tapped
        // position.
        openTappedJourney()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            LogHandler.logScreenEvent("RealtimeExpandedView")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(App.context).unregisterReceiver(onStationChangedReceiver)
        // Cancels a running date search so its callbacks cannot reach the views being torn down.
        realTimeDisposable?.dispose()
        // clear, not dispose, so the same CompositeDisposable can accept the subscriptions the
        // next bindViewModel adds.
        compositeDisposable.clear()
        // A new adapter is made in setupViews for each view.
        adapter = null
        rootView = null
        _binding = null
    }

    override fun onItemClickListener(position: Int) {
        // The position indexes the adapter's current list, which is the one showJourneys
        // submitted.
        adapter?.getCurrentJourneyForPosition(position)?.let { openDetails(it) }
    }

    private fun setupToolbar() {
        toolbar = activity?.findViewById(R.id.toolbar)
        // The back button belongs to the activity's toolbar, so the listener is replaced each time
        // the view is created.
        toolbar?.findViewById<View>(R.id.back_button)?.setOnClickListener {
            popBackWithResult()
        }
        toolbar?.init(getString(R.string.departures_title_label))
        toolbar?.setToolbarAlignment()
        toolbar?.showToolbarBackArrow()
    }

    private fun setupViews() {
        val stationPicker = binding.stationPicker
        fromButtonLayout = stationPicker.fromButtonLayout
        toButtonLayout = stationPicker.toButtonLayout
        fromAndToLayout = stationPicker.fromAndToLayout
        fromButtonText = stationPicker.fromButton
        toButtonText = stationPicker.toButton
        fromButtonIcon = stationPicker.fromButtonIcon
        toButtonIcon = stationPicker.toButtonIcon

        fromButtonLayout?.setSafeOnClickListener { showChangeFromStation() }
        fromButtonLayout?.setAccessibilityClickAction(getString(R.string.accessiblity_realtime_from_hint_android))
        toButtonLayout?.setSafeOnClickListener { showChangeToStation() }
        toButtonLayout?.setAccessibilityClickAction(getString(R.string.accessiblity_realtime_to_hint_android))
        stationPicker.swapStationsButton.setSafeOnClickListener { onSwapStationsClick() }
        stationPicker.swapStationsButton.setAccessibilityClickAction(getString(R.string.accessiblity_realtime_switch_hint_android))

        departuresList = binding.listView
        departuresList?.layoutManager = LinearLayoutManager(requireContext())
        // A fresh adapter for each view, in expanded mode.
        adapter = RealTimeListAdapter(this).apply {
            isListExpanded = true
            // Stable ids must be set before the adapter is attached to the RecyclerView, which
            // happens on the next line.
            setHasStableIds(true)
        }
        departuresList?.adapter = adapter
        // The one listener both loads further pages and keeps the date header in step with
        // scrolling.
        departuresList?.addOnScrollListener(scrollListener)

        progress = binding.progress.bar
        noInternetLayout = binding.noInternetLayout.root
        serverErrorLayout = binding.serverErrorLayout.root
        noDeparturesLayout = binding.noDeparturesLayout.root
        errorLayoutsContainer = binding.errorLayoutsContainer
        // All three error layouts retry the same search.
        binding.noInternetLayout.noInternetTryAgain.setSafeOnClickListener { retrySearch() }
        binding.serverErrorLayout.serverErrorTryAgain.setSafeOnClickListener { retrySearch() }
        binding.noDeparturesLayout.noDeparturesTryAgain.setSafeOnClickListener { retrySearch() }

        binding.dateHeader.dateHeader.apply {
            setSafeOnClickListener { openTimePicker() }
            setAccessibilityClickAction(getString(R.string.accessibility_selected_departure_date_hint_android))
        }
    }

    private fun bindViewModel() {
        val viewModel = getViewModel()
        // All four subscriptions are dropped together by compositeDisposable.clear in
        // onDestroyView.
        compositeDisposable.addAll(
            viewModel.selectedFromStation.subscribe { station ->
                fromButtonText?.text = station.stationName
                station.checkShowStationIcon(fromButtonIcon, toButtonIcon, true)
            },
            viewModel.selectedToStation.subscribe { station ->
                toButtonText?.text = station.stationName
                station.checkShowStationIcon(fromButtonIcon, toButtonIcon, false)
            },
            // A changed station (or an empty refilter) asks for a new search from the chosen time.
            viewModel.locationUpdate.subscribe { updated ->
                if (updated) searchByDate(viewModel.lastCombinedSearchDate, currentDateSearchType())
            },
            viewModel.refreshAdapterJourneys.subscribe {
                // A refresh keeps the current scroll position.
                showJourneys(scrollToFirst = false)
            }
        )
    }

    /**
     * A departure tapped on the departures tab opens its details once; coming back from them
     * leaves the list showing.
     */
    private fun openTappedJourney() {
        // Example: with position 2, the first view opens the details. After coming back,
        // returnedFromDetailed or tappedJourneyOpened is true, so the list stays.
        if (args.position < 0 || returnedFromDetailed || tappedJourneyOpened) return
        // An out-of-range position returns without setting the flag.
        val journey = getViewModel().toggleFilterForRealTimeView(false).getOrNull(args.position) ?: return
        // Set before the post, so a second call before it runs cannot queue another navigation.
        tappedJourneyOpened = true
        // Posted so the navigation runs once this destination is fully shown.
        rootView?.post { openDetails(journey) }
    }

    private fun openDetails(journey: JourneyModel) {
        // Rows that only say there are no departures have no details.
        if (journey.backendGeneratedEmptyTrip) return
        // If the view is gone, no navigation happens.
        view?.findNavController()?.safeNavigate(
            RealTimeExpandedFragmentDirections.actionRealTimeExpandedFragmentToRealTimeDetailedFragment(journey)
        )
    }

    private fun popBackWithResult() {
        // setFragmentResult needs the fragment to be attached to a fragment manager, hence the
        // isAdded check. The bundle is empty because only the key is read.
        if (isAdded) setFragmentResult(ActivityConstants.FROM_EXPANDED_TO_COLLAPSED_REAL_TIME, Bundle())
        view?.findNavController()?.popBackStack()
    }

    private fun onSwapStationsClick() {
        val stationService = ServiceFactory.stationService
        // Both stations are read before either is changed, so after the two updates a route from A
        // to B becomes a route from B to A.
        val from = stationService.fromStation
        val to = stationService.toStation
        getViewModel().updateStations(to, true)
        getViewModel().updateStations(from, false)
        // One search runs after both updates, not one per update.
        searchByDate(getViewModel().lastCombinedSearchDate, currentDateSearchType())
    }

    /**
     * Scrolling keeps a date or arrival search; other searches continue from now by departure.
     */
    private fun currentDateSearchType(): RealtimeSearchType =
        if (getViewModel().searchType == RealtimeSearchType.SEARCH_BY_ARRIVAL) RealtimeSearchType.SEARCH_BY_ARRIVAL
        else RealtimeSearchType.DATE

    // region [Search]

    private fun searchByDate(date: Long, searchType: RealtimeSearchType) {
        val viewModel = getViewModel()
        // Stored before searching, because the scroll listener, currentDateSearchType and the view
        // model read it later.
        viewModel.searchType = searchType
        showLoading()
        // Drops any earlier date search, so an older result cannot overwrite a newer one.
        realTimeDisposable?.dispose()
        realTimeDisposable = viewModel.searchJourney(date)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Order on success: stop the spinner, restore the list if an error layout was
                // showing, fill and scroll to the first cell, then set the header to the new
                // search date.
                hideProgress()
                showDepartureListIfError()
                showJourneys(scrollToFirst = true)
                updateDateHeader()
            }, { error ->
                hideProgress()
                handleError(error)
            })
    }

    private fun searchMoreByScroll() {
        val viewModel = getViewModel()
        // Shows the small bottom spinner, not the full loading overlay, so the rows already shown
        // stay visible.
        binding.progressSpinner.isVisible = true
        compositeDisposable.add(
            viewModel.searchJourneyWithScroll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Null-safe because the page can finish after the view is gone.
                    _binding?.progressSpinner?.isVisible = false
                    showJourneys(scrollToFirst = false)
                }, { error ->
                    _binding?.progressSpinner?.isVisible = false
                    // A failed page is only logged; the list keeps what it already shows.
                    Timber.e(error, "searchJourneyWithScroll failed")
                })
        )
    }

    private fun retrySearch() {
        // All error layouts are hidden before the same search runs again.
        noInternetLayout?.visibility = View.GONE
        serverErrorLayout?.visibility = View.GONE
        noDeparturesLayout?.visibility = View.GONE
        searchByDate(getViewModel().lastCombinedSearchDate, currentDateSearchType())
    }

    private val scrollListener = object : InfiniteScrollListener() {
        override fun onLoadMore(page: Int, totalItemsCount: Int): Boolean {
            val viewModel = getViewModel()
            // One page at a time, and none while a date search is running.
            if (viewModel.journeys.isNotEmpty() &&
                !viewModel.searchByScrollOngoing &&
                !viewModel.searchByDateOnGoing
            ) {
                searchMoreByScroll()
            }
            return true
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The header follows the date of the first visible departure.
            val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
            adapter?.getCurrentJourneyForPosition(first)?.let { updateDateHeader(it.departureTime) }
        }
    }

    // endregion

    // region [Time picker]

    private fun openTimePicker() {
        // Returns when the fragment is detached.
        val context = context ?: return
        val viewModel = getViewModel()
        val intent = Intent(context, TimePickerModalActivity::class.java)
        // The picker opens on the previously chosen time and date.
        intent.putExtra("intent_time_picker_last_chosen_time", viewModel.lastChosenTime)
        intent.putExtra("intent_time_picker_last_chosen_date", viewModel.lastChosenDate)
        // Halts any fling, so no further header updates or page loads start behind the picker.
        departuresList?.stopScroll()
        timePickerLauncher.launch(intent)
    }

    private fun onTimePickerResult(result: ActivityResult) {
        // A cancelled picker leaves the search as it is.
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        // The picker sends the search type by name: DATE for departure, SEARCH_BY_ARRIVAL for
        // arrival.
        val searchType = data.getStringExtra("intent_time_picker_is_departure")
            ?.let { name -> RealtimeSearchType.values().firstOrNull { it.name == name } }
            ?: RealtimeSearchType.DATE
        // Any other back value does nothing.
        when (data.getStringExtra("intent_time_picker_back")) {
            "intent_time_picker_search_button_clicked" -> {
                // If the date extra is missing, 0L is passed on as the search time.
                val date = data.getLongExtra("intent_time_picker_search_button_departure_Date", 0L)
                searchByDate(date, searchType)
            }
            "intent_time_picker_search_now_clicked" -> {
                // Search now uses bestUTCTime with the type chosen in the picker.
                searchByDate(getViewModel().bestUTCTime, searchType)
            }
        }
    }

    private fun updateDateHeader(date: Long? = null) {
        // Can be called from search callbacks after the view is gone, so it returns quietly then.
        val binding = _binding ?: return
        val viewModel = getViewModel()
        // Scrolling passes the first visible departure's time, and every other caller falls back
        // to the search date.
        val headerDate = date ?: viewModel.lastCombinedSearchDate
        val dateText = DateTimeUtil.getDepartureHeaderTitleForDate(Date(headerDate))
        // This runs on every scroll event, so the text is set only when the date actually changes.
        if (binding.dateHeader.dateHeaderText.text != dateText) {
            binding.dateHeader.dateHeaderText.text = dateText
        }
        // The description always names the search date. After scrolling into the next day's
        // departures, the visible text shows that day while the description still reads the
        // searched date.
        binding.dateHeader.dateHeader.contentDescription = getString(
            R.string.accessibility_selected_departure_date_label,
            JalderexLocaleFormat("d MMMM HH:mm").format(viewModel.lastCombinedSearchDate)
        )
    }

    // endregion

    // region [Views]

    private fun showJourneys(scrollToFirst: Boolean) {
        val viewModel = getViewModel()
        // toList copies the view model's list, so later changes there do not alter what the
        // adapter was given.
        val journeys = viewModel.toggleFilterForRealTimeView(true).toList()
        // Re-attaches the adapter if the list was left without one.
        if (departuresList?.adapter == null) departuresList?.adapter = adapter
        // The first fill uses the adapter's own submit; later fills skip the animations.
        if (adapter?.itemCount == 0) {
            adapter?.submitList(journeys)
        } else {
            departuresList?.submitListWithoutAnimation(journeys)
        }
        departuresList?.visibility = View.VISIBLE
        // Undoes the zero alpha that showLoading sets.
        departuresList?.alpha = 1f
        if (scrollToFirst && journeys.isNotEmpty()) {
            // Posted so the scroll happens after the new rows are laid out.
            departuresList?.post {
                departuresList?.scrollToPosition(viewModel.firstCellPosition)
            }
        }
    }

    private fun showLoading() {
        // Alpha hides the list without changing its layout, so its size stays the same while
        // loading.
        departuresList?.alpha = 0f
        binding.progressLayout.let { startProgress(it) }
    }

    private fun hideProgress() {
        _binding?.progressLayout?.visibility = View.GONE
        progress?.stop()
    }

    private fun handleError(error: Throwable) {
        // The old departures are removed before any error layout is shown.
        clearDepartures()
        if (error is RARSJsonDecoderError) {
            // A "no departure" code shows the backend's title and description, with an empty
            // string for either when it is null.
            if (error.rarsApiErrorResponse.responseCode == RootResponseCode.noDeparture) {
                _binding?.noDeparturesLayout?.noDeparturesTitle?.text = error.title ?: ""
                _binding?.noDeparturesLayout?.noDeparturesDesc?.text = error.description ?: ""
                noDeparturesLayout?.visibility = View.VISIBLE
            } else {
                // Any other decoder error is shown as a server error.
                errorLayoutsContainer?.visibility = View.VISIBLE
                serverErrorLayout?.visibility = View.VISIBLE
            }
        } else {
            // Every other failure, such as a network exception, is shown as no internet.
            errorLayoutsContainer?.visibility = View.VISIBLE
            noInternetLayout?.visibility = View.VISIBLE
        }
    }

    private fun clearDepartures() {
        departuresList?.visibility = View.GONE
        clearJourneys()
    }

    // endregion
}
