/*
 * Shows travel suggestions from a chosen departure station to a fixed destination station for a
 * chosen flight, each arriving a chosen offset before the flight leaves, and lets the user change
 * the station and offset and then save, update or delete the plan. onViewCreated chooses between a
 * new plan (navigation args and the flight's default offset) and a saved one (a parcelable
 * argument), seeds the view model, builds the views and starts the first search. Results reach the
 * screen through view model relays subscribed in bindViewModel, which switch between the spinner,
 * the list and the no-departures state. Station and offset changes come back through two activity
 * result launchers and start a new search, and saving plays a delayed two-step animation before it
 * persists the plan and finishes the activity.
 */
package braroZa.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Date
import kotlinx.coroutines.launch
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentTravelPlannerSuggestionBinding
import braroZa.common.AccessibilityEventHandler
import braroZa.common.OnBackEventHandlerImpl
import braroZa.components.StationPickerActivity
import braroZa.components.TravelPlannerOffsetActivity
import braroZa.components.adapters.RealTimeAdapterCallback
import braroZa.components.adapters.RealTimeListAdapter
import braroZa.entities.FlightModel
import braroZa.entities.JourneyModel
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.room.entity.Station
import braroZa.room.entity.TravelSuggestion
import braroZa.services.StationService
import braroZa.utils.DateTimeUtil
import braroZa.utils.FLAlertDialog
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import braroZa.utils.extensions.checkShowStationIcon
import braroZa.utils.extensions.init
import braroZa.utils.extensions.progressBarListener
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.utils.extensions.setOffsetButtonText
import braroZa.utils.extensions.setToolbarAlignment
import braroZa.utils.extensions.showToolbarBackArrow
import braroZa.utils.extensions.showToolbarCancelCross
import braroZa.utils.extensions.submitListWithoutAnimation
import braroZa.utils.extensions.subscribe
import braroZa.viewmodels.TravelPlannerSuggestionsViewModel
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener

/**
 * Also acts as the list adapter's callback, so a tap on a suggestion row is routed to
 * onItemClickListener.
 */
class TravelPlannerSuggestionFragment : Fragment(), RealTimeAdapterCallback {

    /**
     * Assigned in onCreateView and never cleared, so binding stays usable in onDestroyView.
     */
    private lateinit var _binding: FragmentTravelPlannerSuggestionBinding
    val backEventHandler = OnBackEventHandlerImpl()
    private val binding get() = _binding
    private val viewModel: TravelPlannerSuggestionsViewModel by viewModels()
    /**
     * Holds the long-lived relay subscriptions made in bindViewModel, and these are cleared only
     * in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Only the newest search stays subscribed, because loadTravelSuggestions disposes the previous
     * one before starting another.
     */
    private var searchDisposable: Disposable? = null
    val args by navArgs<TravelPlannerSuggestionFragmentArgs>()
    /**
     * Baseline offset, overwritten in onViewCreated and by remote config updates; it is compared
     * against new defaults and sent to the picker as offset_at_start.
     */
    private var offsetHours: Int = 1
    private var offsetMinutes: Int = 0

    //Animation finish runnables
    private var finishAction: Runnable? = null
    /**
     * Kept as fields so that onDestroy can cancel the pending save animation steps.
     */
    private var checkAnimationEnd: Runnable? = null

    //List views
    private var listView: RecyclerView? = null
    private var listTitles: ConstraintLayout? = null
    private var fromStationText: TextView? = null
    private var toStationText: TextView? = null

    //Adapter
    private var adapter: RealTimeListAdapter? = null

    //saved trip
    var savedTravel: Boolean = false

    //Flight time
    private lateinit var timeUtcToLocal: String

    // Offset-level flags
    private var resumedFromResult = false
    /**
     * Makes sure the offset picker opens automatically at most once per fragment instance, on the
     * first result or error.
     */
    private var offsetPromptShown = false
    /**
     * Set after any return from the offset picker; until then, for an unsaved plan, taps on the
     * change button and the rows are ignored.
     */
    private var offsetChanged = false

    // Result launchers
    private val stationPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onStationResult(result)
        }

    /**
     * Both launchers are registered as field initializers, which places registration before the
     * fragment is created, as the Activity Result API requires.
     */
    private val offsetLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onOffsetResult(result)
        }

    /**
     * Called from onCreateView, so the subscriptions exist before onViewCreated starts the first
     * search.
     */
    private fun bindViewModel() {

        disposables.addAll(

            viewModel.showContent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->

                    binding.listViewContainer.noDeparturesTravelPlannerLayout.apply {
                        // A successful result hides any no-departures message left over from an
                        // earlier failed search.
                        layoutNoDepartures.visibility = View.GONE
                    }

                    showContent(true)
                    hideProgress()
                    // Expects at least one entry flagged isRecommended; first throws if the list
                    // has none.
                    viewModel.bestDeparture =
                        list.first { it.isRecommended == true }

                    binding.buttonSaveSuggestion.isVisible = true

                    updateJourneyList(list)

                    // Open offset prompt only the first time suggestions successfully appear
                    if (!savedTravel && !offsetPromptShown) {
                        offsetPromptShown = true
                        // Only new plans get the automatic prompt; a saved plan already carries
                        // the offset the user chose.
                        openOffsetPicker()
                    }
                },

            viewModel.loadingRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loading ->
                    if (loading) {
                        binding.buttonSaveSuggestion.isVisible = false
                        showContent(false)
                        // While loading, the save button and list are hidden so the user cannot
                        // save a plan whose results are still changing.
                        startProgress(binding.listViewContainer.progressLayout)
                    } else {
                        showContent(true)
                        hideProgress()
                    }
                },

            viewModel.showError
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showError ->
                    if (showError) {
                        binding.buttonSaveSuggestion.isVisible = false
                        viewModel.bestDeparture = null
                        listView?.isVisible = false
                        listView?.alpha = 0f
                        binding.changeOffsetButton.changeButton.animate().alpha(1f)
                        listTitles?.isVisible = false
                        hideProgress()
                        // The change button is faded back in so that the user can still pick
                        // another offset when no departures are found.
                        showNoDepartures()
                        if (!savedTravel && !offsetPromptShown) {
                            offsetPromptShown = true
                            openOffsetPicker()
                        }
                    } else {
                        binding.listViewContainer.noDeparturesTravelPlannerLayout.layoutNoDepartures.visibility = View.GONE
                    }
                },

            viewModel.selectedFromStation
                .subscribe { station ->
                    if (fromStationText?.text != station.stationName && station.stationName != "") {
                        fromStationText?.text = station.stationName
                        station.checkShowStationIcon(
                            fromButtonIcon = binding.stationPicker.fromButtonIcon,
                            toButtonIcon = binding.stationPicker.toButtonIcon,
                            fromStation = true
                        )
                        loadTravelSuggestions(
                            viewModel.chosenFlight?.departureDateTime ?: "",
                            viewModel.selectedTotalOffset,
                            viewModel.fromStation
                        )
                    }
                },

            viewModel.remoteConstantsUpdatedTravelPlanner
                .subscribe({
                    if (it) {
                        // Splits the default offset in minutes, for example 75 into 1 hour and 15
                        // minutes; mod keeps minutes in 0..59 even for a negative total.
                        val newOffsetHours = (viewModel.chosenFlight?.defaultOffSetTime ?: 0) / 60
                        val newOffsetMinutes = (viewModel.chosenFlight?.defaultOffSetTime ?: 0).mod(60)

                        // A saved plan keeps its own offset, and an unchanged default triggers no
                        // reload.
                        if (!savedTravel && (newOffsetHours != offsetHours || newOffsetMinutes != offsetMinutes)) {
                            offsetHours = newOffsetHours
                            offsetMinutes = newOffsetMinutes

                            viewModel.selectedOffsetHours = newOffsetHours
                            viewModel.selectedOffsetMinutes = newOffsetMinutes

                            binding.changeOffsetTimeTitle.setOffsetButtonText(
                                viewModel.selectedOffsetHours,
                                viewModel.selectedOffsetMinutes,
                                R.string.my_travel_time_to_meet_up_button
                            )

                            // The view model fields are updated first so that selectedTotalOffset
                            // reflects the new values when the search runs.
                            loadTravelSuggestions(
                                viewModel.chosenFlight?.departureDateTime ?: "",
                                viewModel.selectedTotalOffset,
                                viewModel.fromStation
                            )
                        }
                    }
                }, { })
        )
    }

    /**
     * Runs after initStations and after timeUtcToLocal is set in onViewCreated; it reads both.
     */
    private fun setupViews() {
        listView = binding.listViewContainer.listView
        listView?.apply {
            // The list is disabled and not nested-scrolling, so it scrolls with the page instead
            // of on its own.
            isEnabled = false
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext())
        }

        fromStationText = binding.stationPicker.fromButton
        toStationText = binding.stationPicker.toButton
        listTitles = binding.listViewContainer.listTitles

        // Falls back to the current date when the flight time is missing or cannot be parsed.
        val date = DateTimeUtil.toDateIso8601(viewModel.chosenFlight?.departureDateTime) ?: Date()
        val departureHeaderTitleForDate = DateTimeUtil.getDepartureHeaderTitleForDate(date)
        binding.flightInfo.departureDate.text = departureHeaderTitleForDate
        // Characters 11 to 15 of the formatted time string are used as the hour and minute,
        // matching the indices read in openOffsetPicker.
        binding.flightInfo.flightDepartureTime.text = timeUtcToLocal.substring(11, 16)
        binding.flightInfo.flightDestinationName.text = viewModel.chosenFlight?.destinationName
        binding.flightInfo.flightNumber.text = viewModel.chosenFlight?.flightNbr

        binding.flightInfo.flightInfoLayout.contentDescription = getString(
            R.string.accessiblity_flight_info,
            viewModel.chosenFlight?.destinationName,
            viewModel.chosenFlight?.flightNbr,
            departureHeaderTitleForDate,
            timeUtcToLocal.substring(11, 16)
        )

        binding.changeOffsetTimeTitle.setOffsetButtonText(
            viewModel.selectedOffsetHours,
            viewModel.selectedOffsetMinutes,
            R.string.my_travel_time_to_meet_up_button
        )
        val fromConstraintLayout = binding.stationPicker.fromButtonLayout
        fromConstraintLayout.contentDescription = (fromConstraintLayout.context?.getString(R.string.string_content_desc_select_from_station) ?: "") +
                viewModel.fromStation.stationName
        val accessibilityHandler = fromConstraintLayout.context?.let { AccessibilityEventHandler(it) }
        accessibilityHandler?.apply {
            setSelectedStationContentDescription(
                fromStationText!!,
                binding.stationPicker.fromButtonLayout,
                true
            )
        }

        val hint = getString(R.string.accessiblity_realtime_from_hint_android)
        fromConstraintLayout.setAccessibilityClickAction(hint)
        // Only the departure side is clickable; the destination side is fixed and gets just a
        // content description.
        fromConstraintLayout.setSafeOnClickListener {
            openStationPicker(
                fromConstraintLayout,
                it
            )
        }

        binding.stationPicker.toButtonLayout.contentDescription = getString(R.string.accessibility_travelPlanner_to_station)

        binding.buttonSaveSuggestion.setSafeOnClickListener {
            onSaveClicked(it)
        }

        binding.contentView.setSafeOnClickListener {
            onChangeOffsetClicked(it)
        }

        // Insets are applied only from API 35 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) 
        {
            ViewCompat.setOnApplyWindowInsetsListener(binding.travelPlannerSuggestionLayout) { v, windowInsets ->
                applyWindowInsets(v, windowInsets)
            }
        }
    }

    private fun openStationPicker(
        fromConstraintLayout: ConstraintLayout,
        it: View?
    ) {
        val context = fromConstraintLayout.context
        if (context != null) {
            val intent = Intent(context, StationPickerActivity::class.java)
            // Both flags tell the picker that it is choosing the departure station for the travel
            // planner.
            intent.putExtra("from_station_selected", true)
            intent.putExtra("station_picker_travel_planner", true)
            stationPickerLauncher.launch(intent)
        }
    }

    private fun onSaveClicked(it: View?) {
        if (savedTravel) {
            LogHandler.logGAEvent(GAEvent.UpdateMyTravel)
        } else {
            viewModel.logTimeDiff()
            LogHandler.logGAEvent(GAEvent.SaveMyTravel)
        }
        playSaveAnimation()
    }

    private fun onChangeOffsetClicked(it: View?) {
        LogHandler.logGAEvent(GAEvent.ChangeOffsetMyTravel)

        // For a new plan the button does nothing until the user has been through the picker once,
        // which happens automatically on the first result.
        if (!savedTravel && !offsetChanged) return

        openOffsetPicker()
    }

    /**
     * Turns the system bar insets into margins on the root layout and returns CONSUMED so that
     * child views do not apply them again.
     */
    private fun applyWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = insets.left
        layoutParams.topMargin = insets.top
        layoutParams.rightMargin = insets.right
        layoutParams.bottomMargin = insets.bottom
        v.layoutParams = layoutParams
        return WindowInsetsCompat.CONSUMED
    }

    private fun setupToolbar() {

        val toolbar = binding.toolbarInLayout.toolbar
        toolbar.setToolbarAlignment()

        // A saved plan shows a delete action, a cancel cross and an update label on the save
        // button; a new plan shows only a back arrow.
        if (savedTravel) {
            binding.toolbarInLayout.toolbarButtonEnd.visibility = View.VISIBLE
            binding.toolbarInLayout.toolbarButtonEnd.text = context?.getString(R.string.generic_delete) ?: ""
            binding.toolbarInLayout.toolbarButtonEnd.setTextAppearance(R.style.Old_SubHeadline1)
            binding.toolbarInLayout.toolbar.init(resources.getString(R.string.my_flytog_title))
            binding.toolbarInLayout.toolbar.showToolbarCancelCross()
            binding.buttonSaveSuggestion.text = context?.getString(R.string.my_travel_update_button) ?: ""
        } else {
            binding.toolbarInLayout.toolbarButtonEnd.visibility = View.GONE
            binding.toolbarInLayout.toolbar.init(resources.getString(R.string.travel_suggestions))
            binding.toolbarInLayout.toolbar.showToolbarBackArrow()
        }

        binding.toolbarInLayout.backButton.setOnClickListener {
            onBackClicked(it)
        }

        binding.toolbarInLayout.toolbarButtonEnd.setOnClickListener {
            onToolbarEndClicked(it)
        }
    }

    private fun onBackClicked(view: View?) {
        handleBack()
    }

    private fun onToolbarEndClicked(view: View?) {
        // Deleting asks for confirmation first; the right button logs, deletes through the view
        // model and closes the activity, and the left handler does nothing itself.
        if (savedTravel) {

            FLAlertDialog.buildAlertDialog(
                context = context,
                title = getString(R.string.delete_travel_suggestions_alert_title),
                message = getString(R.string.delete_travel_suggestions_alert_body),
                isCancelableLeft = true,
                buttonTextRight = getString(R.string.generic_delete),
                onClickRight = { dialog, which ->
                    LogHandler.logGAEvent(GAEvent.DeleteMyTravel)
                    viewModel.deleteTravelSuggestion()
                    activity?.finish()
                },
                buttonTextLeft = getString(R.string.generic_cancel),
                onClickLeft = { dialog, which ->
                }
            )

        } else {
            // For a new plan the end button is hidden in setupToolbar, so this branch only closes
            // the activity.
            activity?.finish()
        }
    }

    private fun hideProgress() {
        binding.listViewContainer.progress.bar.stop()
        binding.listViewContainer.progressLayout.visibility = View.GONE
    }

    private fun startProgress(progressLayout: RelativeLayout) {
        progressLayout.visibility = View.VISIBLE
        progressLayout.progressBarListener(binding.listViewContainer.progress.bar)
    }

    //Travel suggestion view
    private fun updateJourneyList(journeyList: List<JourneyModel>) {
        val mutableList: MutableList<JourneyModel> = journeyList.toMutableList()
        when {
            adapter == null -> {
                // Stable ids allow the RecyclerView to keep row identity when the list is
                // replaced.
                adapter = RealTimeListAdapter(this).apply { setHasStableIds(true) }
                adapter?.isListExpanded = false
                adapter?.isListTravelPlanner = true
                listView?.adapter = adapter
                adapter?.submitList(mutableList)
            }
            journeyList.isNotEmpty() -> listView?.submitListWithoutAnimation(mutableList)
        }
    }

    /**
     * Visibility changes at once, but showing fades the list and change button in from their
     * current alpha, which hiding set to 0.
     */
    fun showContent(show: Boolean) {
        if (show) {
            listView?.isVisible = true
            listTitles?.isVisible = true
            listView?.animate()?.alpha(1f)
            binding.changeOffsetButton.changeButton.animate().alpha(1f)
        } else {
            listView?.isVisible = false
            listView?.alpha = 0f
            if (binding.changeOffsetButton.changeButton != null) {
                binding.changeOffsetButton.changeButton.alpha = 0f
            }
        }
    }

    /**
     * Searches for new plans are flagged as initial only on the first load, and never for a saved
     * plan.
     */
    private fun loadTravelSuggestions(
        departureTime: String,
        arrivalOffsetToFlight: Int,
        fromStation: Station,
        initialSearch: Boolean = false,
    ) {
        val initialSearch = initialSearch && !savedTravel
        searchDisposable?.dispose()
        // The view model is handed the departure time, the offset in minutes and the station; the
        // screen reacts to the relays rather than to this stream.
        searchDisposable = viewModel
            .getTravelSuggestions(
                departureTime,
                arrivalOffsetToFlight,
                fromStation,
                initialSearch
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onSuggestionsComplete,
                ::onSuggestionsError,
                ::onSuggestionsFinished
            )
    }

    /**
     * These handlers do nothing; list, spinner and error state all come from the relays in
     * bindViewModel.
     */
    private fun onSuggestionsComplete() {}
    private fun onSuggestionsError(it: Throwable) {}
    private fun onSuggestionsFinished() {}

    // Open Offset Picker Activity
    fun openOffsetPicker() {
        // Does nothing once the fragment is detached and has no context.
        context?.let { ctx ->
            val intent = Intent(ctx, TravelPlannerOffsetActivity::class.java).apply {
                putExtra("offset_hours_selected", viewModel.selectedOffsetHours)
                putExtra("offset_minutes_selected", viewModel.selectedOffsetMinutes)
                // Hour and minute are read from fixed positions 11 to 12 and 14 to 15; toIntOrNull
                // yields null when these are not digits.
                putExtra("talkback_flight_hour", timeUtcToLocal.substring(11, 13).toIntOrNull())
                putExtra("talkback_flight_minute", timeUtcToLocal.substring(14, 16).toIntOrNull())
                putExtra("offset_destination_domain", viewModel.chosenFlight?.destinationDomain)
                putExtra("offset_saved_travel", savedTravel)
                // Uses the fragment's baseline, not the current selection; for example, 1 hour 30
                // minutes gives 90.
                val offsetAtStart = 60 * offsetHours + offsetMinutes
                putExtra("offset_at_start", offsetAtStart)
            }
            offsetLauncher.launch(intent)
        }
    }

    private fun onOffsetResult(result: ActivityResult) {

        // Both flags are set even when the picker was cancelled, so onResume skips the remote
        // config fetch and the change button becomes active.
        resumedFromResult = true
        offsetChanged = true

        if (result.resultCode == Activity.RESULT_OK) {

            // A missing extra gives 0 hours, but when there is no result intent at all the value
            // falls back to 1.
            val hours = result.data?.getIntExtra("offset_hours_selected", 0) ?: 1
            val minutes = result.data?.getIntExtra("offset_minutes_selected", 0) ?: 0

            if (savedTravel) {
                // For a saved plan the update button appears only after the user has changed
                // something.
                binding.buttonSaveSuggestionLayout.visibility = View.VISIBLE
            }

            // The same offset is written back without a new search; only a different offset
            // reloads the suggestions.
            if (viewModel.selectedOffsetHours == hours && viewModel.selectedOffsetMinutes == minutes) {
                viewModel.selectedOffsetHours = hours
                viewModel.selectedOffsetMinutes = minutes
            } else {
                viewModel.selectedOffsetHours = hours
                viewModel.selectedOffsetMinutes = minutes

                loadTravelSuggestions(
                    viewModel.chosenFlight?.departureDateTime ?: "",
                    viewModel.selectedTotalOffset,
                    viewModel.fromStation
                )
            }

            binding.changeOffsetTimeTitle.setOffsetButtonText(
                hours,
                minutes,
                R.string.my_travel_time_to_meet_up_button
            )
        }
    }

    private fun onStationResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen station as a serializable extra under
            // data_from_station; a null result leaves the station unchanged.
            val selectedStation =
                Station.getSerializable(result.data?.extras, "data_from_station")
            if (savedTravel) {
                binding.buttonSaveSuggestionLayout.visibility = View.VISIBLE
            }
            if (selectedStation != null) {
                // This result does not set resumedFromResult, so onResume will fetch remote config
                // again after the station picker closes.
                viewModel.updateStation(selectedStation)
            }
        }
    }

    /**
     * The save button is swapped for a circle and spinner, then after the first delay the
     * checkmark shows and after the second the plan is saved and the activity finishes.
     */
    fun playSaveAnimation() {
        val circle = binding.circle
        val checkmark = binding.checkMark
        val spinner = binding.progressSpinner
        val box = binding.buttonSaveSuggestionLayout
        box.visibility = View.GONE
        circle.visibility = View.VISIBLE
        spinner.visibility = View.VISIBLE

        finishAction = Runnable {
            finishWithSave()
        }

        checkAnimationEnd = Runnable {
            showCheckAnimation(spinner, checkmark)
        }

        //Animate circle + spinner
        GUIUtils.delayBlock(1000, checkAnimationEnd)
    }

    private fun finishWithSave() {
        // The plan is saved only after the animation, so leaving the screen before it completes
        // leaves nothing saved, because onDestroy cancels both runnables.
        viewModel.saveTravelSuggestion()
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()

    }

    private fun showCheckAnimation(spinner: ProgressBar, checkmark: ImageView) {
        spinner.visibility = View.GONE
        checkmark.visibility = View.VISIBLE

        val drawable = checkmark.drawable
        (drawable as? Animatable)?.start()

        //Finish activity
        GUIUtils.delayBlock(1200, finishAction)
    }

    /**
     * The destination is always the station with identifier "GAR" from the stored station list; if
     * the departure station is that same one, it is replaced by StationService's toStation so that
     * both ends differ.
     */
    private fun initStations() {
        if (viewModel.fromStation.stationIdentifier == "GAR") {
            viewModel.fromStation = StationService.getInstance().toStation
        }
        binding.stationPicker.fromButton.text = viewModel.fromStation.stationName
        // Swapping is hidden because the destination cannot change on this screen.
        binding.stationPicker.swapStationsButton.isVisible = false

        val gar = StorageModel
            .getInstance()
            .ticketTypesContainer
            .stationsList
            .firstOrNull { it.stationIdentifier == "GAR" }
        
        // If no such station is in the stored list, the destination label is set to null.
        binding.stationPicker.toButton.text = gar?.stationName
        binding.stationPicker.toButtonIcon.isVisible = true
        binding.stationPicker.toButtonIcon.setBackgroundResource(R.drawable.ic_fly_icon_station)
        binding.stationPicker.changeButton.changeButton.isVisible = true

        viewModel.fromStation.checkShowStationIcon(
            fromButtonIcon = binding.stationPicker.fromButtonIcon,
            toButtonIcon = binding.stationPicker.toButtonIcon,
            fromStation = true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system back gesture runs the same handling as the toolbar back button.
        backEventHandler.register(this, requireActivity()) { handleBack() }
    }

    private fun handleBack() {
        LogHandler.logGAEvent(GAEvent.BackButtonMyTravel)
        // A saved plan closes its activity, while a new plan returns to the previous navigation
        // destination.
        if (savedTravel) {
            activity?.finish()
        } else {
            view?.findNavController()?.popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTravelPlannerSuggestionBinding.inflate(inflater, container, false)
        val view = binding.root
        bindViewModel()
        return view
    }

    /**
     * Pending animation steps and all subscriptions are stopped here, not in onDestroyView, so
     * relay updates can still touch the binding between the two.
     */
    override fun onDestroy() {
        super.onDestroy()
        GUIUtils.interruptDelayBlock(checkAnimationEnd)
        GUIUtils.interruptDelayBlock(finishAction)
        disposables.clear()
        searchDisposable?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.toolbarInLayout.toolbarButtonEnd.visibility = View.GONE
    }

    /**
     * The row position is not used; any row tap acts like the change offset button, with the same
     * gating.
     */
    override fun onItemClickListener(position: Int) {
        LogHandler.logGAEvent(GAEvent.ChangeOffsetMyTravel)
        if (!savedTravel && !offsetChanged) return
        openOffsetPicker()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            MyTravelScreenLogger().logScreen()
        }

        // Remote config is fetched on each resume of a new plan, except right after the offset
        // picker returns, so that defaults do not override a freshly chosen offset.
        if (resumedFromResult.not() && !savedTravel)
            viewModel.getRemoteConfig()

        resumedFromResult = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // API 33 and later use the typed getParcelable; older versions use the deprecated untyped
        // call with a cast.
        val savedTravelSuggestion =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getParcelable(
                "travel_suggestion_saved",
                TravelSuggestion::class.java
            )
            else arguments?.getParcelable("travel_suggestion_saved") as TravelSuggestion?
        val chosenFlight = (savedTravelSuggestion?.flight ?: args.flight) as FlightModel

        viewModel.chosenFlight = chosenFlight

        // Must be set before setupViews and openOffsetPicker, which take substrings of it; a
        // missing flight time formats epoch 0.
        timeUtcToLocal = DateTimeUtil.norwegianDateWithTimeFromLongToStringFormatter(
            DateTimeUtil.toDateIso8601(viewModel.chosenFlight?.departureDateTime)?.time ?: 0L
        )

        savedTravelSuggestion?.apply {
            savedTravel = true
            binding.buttonSaveSuggestionLayout.visibility = View.GONE
            viewModel.fromStation = station
            // The stored offset is in minutes, so for example 135 becomes 2 hours and 15 minutes.
            viewModel.selectedOffsetHours = arrivalOffset / 60
            viewModel.selectedOffsetMinutes = arrivalOffset.mod(60)
            LogHandler.logGAEvent(GAEvent.MyTravelSaved)
        } ?: run {
            viewModel.selectedOffsetHours = chosenFlight.defaultOffSetTime / 60
            viewModel.selectedOffsetMinutes = chosenFlight.defaultOffSetTime.mod(60)
            LogHandler.logGAEvent(GAEvent.MyTravel)
        }

        // Baseline used later to detect changed remote defaults and sent to the picker as
        // offset_at_start.
        offsetHours = viewModel.selectedOffsetHours
        offsetMinutes = viewModel.selectedOffsetMinutes

        // Station setup comes before setupViews because setupViews reads fromStation's name for
        // accessibility.
        initStations()
        setupViews()
        setupToolbar()

        // The first search is marked initial; loadTravelSuggestions drops that flag for a saved
        // plan.
        loadTravelSuggestions(
            chosenFlight.departureDateTime,
            viewModel.selectedTotalOffset,
            viewModel.fromStation,
            true,
        )
    }

    fun showNoDepartures() {
        binding.listViewContainer.noDeparturesTravelPlannerLayout.layoutNoDepartures.apply {
            visibility = View.VISIBLE
        }
    }
}
