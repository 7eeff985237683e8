/*
 * Shows a list of flight departures starting from a chosen time, pages in more flights as the user
 * scrolls, and lets the user pick a new time in a separate time-picker activity. onCreateView
 * builds the view only once, caching it in rootView, then wires the views and subscribes to the
 * view model's showError, loadingRelay and showContent streams. It also starts a first search two
 * hours ahead of the current UTC time. The subscribe handlers for searches are empty, so the list
 * changes only through those observed streams. A picker result stores the new date, updates the
 * header and starts a fresh search. Subscriptions live until onDestroy, matching the view being
 * kept across view recreation.
 */
package braroZa.fragments

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.Date

import kotlinx.coroutines.launch

import kotlin.collections.emptyList
import kotlin.collections.getOrNull

import braroZa.common.InfiniteScrollListener
import braroZa.common.OnBackEventHandlerImpl
import braroZa.components.TravelPlannerTimePickerActivity
import braroZa.components.adapters.TravelPlannerAdapterCallback
import braroZa.components.adapters.TravelPlannerListAdapter
import braroZa.entities.FlightModel
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.utils.DateTimeManager
import braroZa.utils.DateTimeUtil
import braroZa.utils.JalderexLocaleFormat
import braroZa.utils.extensions.init
import braroZa.utils.extensions.progressBarListener
import braroZa.utils.extensions.safeNavigate
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.utils.extensions.setToolbarAlignment
import braroZa.utils.extensions.subscribe
import braroZa.viewmodels.TravelPlannerViewModel

import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentTravelPlannerListBinding
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener

class TravelPlannerListFragment : Fragment(), TravelPlannerAdapterCallback {

    /**
     * Registered in onCreate so that the system back action runs closeScreen, which logs the close
     * event before finishing the activity.
     */
    private val onBackEventHandler = OnBackEventHandlerImpl()
    private val viewModel: TravelPlannerViewModel by viewModels()
    /**
     * Assigned only on the first onCreateView; reading requireBinding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentTravelPlannerListBinding
    private var adapter: TravelPlannerListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var rootView: View? = null
    /**
     * Kept apart from disposables so each loadFlights call can cancel the previous search without
     * touching the view model subscriptions.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Last scroll state reported by the RecyclerView; onLoadMore uses it to skip paging while the
     * list is idle, for example when a layout pass rather than the user triggers the callback.
     */
    private var scrollState = 0

    private val disposables = CompositeDisposable()

    private val requireBinding get() = _binding

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only the search-button action is handled; a cancelled picker or any other back
                // action leaves the current list untouched.
                val backAction = result.data?.getStringExtra("intent_time_picker_back")
                when (backAction) {
                    "intent_time_picker_search_button_clicked" -> {
                        // Jumps to the top so the new results are shown from their first flight.
                        recyclerView?.scrollToPosition(0)
                        val departureDate = result.data?.getLongExtra(
                            "intent_time_picker_search_button_departure_Date",
                            0L,
                        )
                        // A missing extra falls back to 0L here and in the search below, not to
                        // the current time.
                        viewModel.storeParsedDates(departureDate ?: 0L)
                        updateDateHeader(departureDate)
                        requireBinding.dateHeader.dateHeader.contentDescription =
                            getString(
                                R.string.accessibility_selected_departure_date_label,
                                JalderexLocaleFormat(
                                    "d MMMM HH:mm",
                                ).format(viewModel.lastCombinedSearchDate),
                            )
                        loadFlights(departureDate ?: 0L)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackEventHandler.register(this, requireActivity()) {
            closeScreen()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // When the fragment returns from the back stack, the cached view is returned as is, so
        // setup, subscriptions and the initial search are not repeated and the list keeps its
        // content.
        if (rootView == null) {
            _binding = FragmentTravelPlannerListBinding.inflate(inflater, container, false)
            // The binding was inflated without attaching to the container, so its root has no
            // parent and rootView resolves to that root itself.
            rootView = _binding.root.rootView
            setupViews()
            observeViewModel()
            // Start two hours ahead, e.g. a current UTC time of 10:00 searches from 12:00.
            val departureDate =
                DateTimeManager.getInstance().bestUTCTimeAtTheMoment + DateTimeUtil.hoursInMs(2L)
            loadFlights(departureDate)

            // Passing null makes updateDateHeader show the current time rather than the search
            // start time.
            updateDateHeader(null)
            LogHandler.logGAEvent(GAEvent.FlightDepartures)
        }
        return rootView
    }

    private fun setupViews() {
        setupToolbar()

        recyclerView = requireBinding.flightDeparturesRecyclerView.also {
            it.layoutManager = LinearLayoutManager(requireContext())

            adapter = TravelPlannerListAdapter(this).apply {
                setHasStableIds(true)
            }
            it.adapter = adapter
        }

        requireBinding.dateHeader.dateHeader.apply {
            setSafeOnClickListener { onDateHeaderClicked(it) }
            contentDescription =
                getString(
                    R.string.accessibility_selected_departure_date_label,
                    JalderexLocaleFormat("d MMMM HH:mm").format(viewModel.lastCombinedSearchDate),
                )
            setAccessibilityClickAction(
                getString(R.string.accessibility_selected_departure_date_hint_android),
            )
        }
        setupScrollListener()
        // Insets are handled only from API 35, where apps targeting that level are drawn edge to
        // edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(requireBinding.travelPlannerListLayout) { v, windowInsets ->
                applyWindowInsets(v, windowInsets)
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = requireBinding.toolbarInLayout.toolbar
        toolbar.init(resources.getString(R.string.travelPlanner_flight_title))
        toolbar.setToolbarAlignment()
        requireBinding.toolbarInLayout.toolbarButtonEnd.apply {
            isVisible = true
            // Falls back to an empty label if the fragment is already detached from its context.
            text = this@TravelPlannerListFragment.context?.getString(R.string.generic_cancel) ?: ""
            setTextAppearance(R.style.Old_SubHeadline1)
            setOnClickListener {
                closeScreen()
            }
        }
    }

    private fun setupScrollListener() {
        recyclerView?.addOnScrollListener(object : InfiniteScrollListener() {
            var firstVisibleItem = 0
            override fun onLoadMore(page: Int, totalItemsCount: Int): Boolean {
                // Paging runs only when flights already exist, neither a scroll search nor a date
                // search is running, more than two items are loaded, the content overflows the
                // screen and the user is actually scrolling. The method returns true in every
                // case.
                if (viewModel.flights.isNotEmpty() &&
                    !viewModel.searchByScrollOngoing &&
                    totalItemsCount > 2 &&
                    !viewModel.searchByDateOnGoing &&
                    isListScrollable() &&
                    scrollState != RecyclerView.SCROLL_STATE_IDLE
                ) {
                    // The spinner is hidden again by the showContent or showError handlers, not by
                    // this subscription.
                    requireBinding.progressSpinner.isVisible = true
                    viewModel.searchFlightsByScroll()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({}, {}, {})
                }
                return true
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Cast with a nullable type so a missing layout manager yields 0 instead of a
                // crash.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?

                firstVisibleItem = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0

                // The header follows the departure time of the first fully visible flight. If no
                // item is fully visible the position is -1, getOrNull returns null and the header
                // stays as it is.
                if (viewModel.flights.isNotEmpty() &&
                    requireBinding.noFlightsView.visibility != View.VISIBLE
                ) {
                    DateTimeUtil.toDateIso8601(
                        viewModel.flights.getOrNull(firstVisibleItem)?.departureDateTime
                    )?.time?.let {
                        updateDateHeader(it)
                    }
                }
            }
        })
    }

    /**
     * Disposing first keeps at most one search subscription alive, so results from an older,
     * slower search are not subscribed alongside the new one.
     */
    private fun loadFlights(departureTime: Long, scrollable: Boolean = false) {
        searchDisposable?.dispose()
        searchDisposable =
            viewModel.searchFlights(departureTime, scrollable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {}, {})
    }

    private fun observeViewModel() {
        val showErrorDisposable = viewModel.showError
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    requireBinding.flightDeparturesRecyclerView.isVisible = false
                    requireBinding.progress.bar.stop()
                    requireBinding.progressSpinner.isVisible = false
                    requireBinding.noFlightsView.isVisible = true
                } else {
                    requireBinding.noFlightsView.isVisible = false
                }
            }

        val loadingDisposable = viewModel.loadingRelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    // Clears the old flights so they are not shown again when the list reappears
                    // before the new results arrive.
                    adapter?.submitList(emptyList())
                    requireBinding.flightDeparturesRecyclerView.isVisible = false
                    startProgress(requireBinding.progressLayout)
                } else {
                    requireBinding.flightDeparturesRecyclerView.isVisible = true
                }
            }

        val showContentDisposable = viewModel.showContent
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requireBinding.progress.bar.stop()
                requireBinding.progressSpinner.isVisible = false
                requireBinding.noFlightsView.isVisible = false
                // Loading false only reveals the list; the flights themselves always come through
                // this stream.
                adapter?.submitList(it)
                requireBinding.flightDeparturesRecyclerView.isVisible = true
            }
        disposables.addAll(showErrorDisposable, loadingDisposable, showContentDisposable)
    }

    private fun startProgress(progressLayout: RelativeLayout) {
        progressLayout.isVisible = true
        progressLayout.progressBarListener(requireBinding.progress.bar)
    }

    private fun onDateHeaderClicked(view: View) {
        val context = context ?: return
        // A stored search time earlier than now plus two hours is moved forward first. For
        // example, with a stored time of 09:00 and a current time of 10:00, 12:00 is stored, so
        // the picker opens no earlier than a fresh search would.
        if (viewModel.lastCombinedSearchDate <
            DateTimeManager.getInstance().bestUTCTimeAtTheMoment + DateTimeUtil.hoursInMs(2L)
        ) {
            viewModel.storeParsedDates(
                DateTimeManager.getInstance().bestUTCTimeAtTheMoment + DateTimeUtil.hoursInMs(2L)
            )
        }
        val intent = Intent(context, TravelPlannerTimePickerActivity::class.java)
        intent.putExtra("intent_time_picker_last_chosen_time", viewModel.lastChosenTime)
        intent.putExtra("intent_time_picker_last_chosen_date", viewModel.lastChosenDate)
        // Stops any fling so the scroll callbacks do not keep paging or rewriting the header while
        // the picker is open.
        recyclerView?.stopScroll()
        resultLauncher.launch(intent)
    }

    private fun closeScreen() {
        LogHandler.logGAEvent(GAEvent.CloseButtonFlightDepartures)
        activity?.finish()
    }

    /**
     * A null date means the current UTC time.
     */
    private fun updateDateHeader(date: Long?) {
        val dateText: String = DateTimeUtil.getDepartureHeaderTitleForDate(
            Date(date ?: DateTimeManager.getInstance().bestUTCTimeAtTheMoment)
        )
        // Setting the text only when it differs avoids a relayout on every onScrolled call that
        // lands on flights with the same header.
        if (requireBinding.dateHeader.dateHeaderText.text != dateText) {
            requireBinding.dateHeader.dateHeaderText.text =
                dateText
        }
    }

    /**
     * False when every item fits on screen, which stops paging requests that could never be
     * triggered by real scrolling.
     */
    private fun isListScrollable(): Boolean = recyclerView?.canScrollVertically(1) == true ||
        recyclerView?.canScrollVertically(-1) == true

    override fun onItemClickListener(flight: FlightModel) {
        // The selected flight is passed as a navigation argument to the suggestion screen.
        val directions =
            TravelPlannerListFragmentDirections
                .actionTravelPlannerListFragmentToTravelPlannerSuggestionFragment(flight)
        view?.findNavController()?.safeNavigate(directions)
    }

    override fun onResume() {
        super.onResume()
        // Screen logging runs in a coroutine tied to the fragment lifecycle and is repeated on
        // every resume.
        lifecycleScope.launch {
            ListScreenLogger().logScreen()
        }
    }

    /**
     * Subscriptions are cleared here rather than in onDestroyView, because the view and binding
     * are reused until the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchDisposable?.dispose()
        disposables.clear()
    }

    /**
     * Only the left, top and right margins follow the system bars; the bottom is left alone.
     * Returning CONSUMED stops the insets from reaching child views.
     */
    private fun applyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
        mlp.leftMargin = insets.left
        mlp.topMargin = insets.top
        mlp.rightMargin = insets.right
        v.layoutParams = mlp
        return WindowInsetsCompat.CONSUMED
    }
}
