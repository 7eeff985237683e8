/*
 * Presents a date and time picker in a bottom sheet and returns the user's choice to the caller as
 * an activity result. onCreate requires the last chosen time and date extras and finishes at once
 * without them; otherwise it initializes the TimePickerActionSheet with them and listens for its
 * callbacks. Each button callback builds a result intent whose "intent_time_picker_back" extra
 * names the action, sets RESULT_OK, logs an analytics event and collapses the sheet. The sheet's
 * collapsed or hidden state then calls finish. searchType is shared state, switched by
 * changeTimeSearch and copied by enum name into every result.
 */
package braroZa.components

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import braroZa.common.DoNotSyncActivity
import braroZa.components.views.CustomFontButton
import braroZa.components.views.TimePickerActionSheet
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import braroZa.utils.extensions.overflowViewListener
import braroZa.utils.extensions.overrideTransition
import braroZa.viewmodels.RealtimeSearchType
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.TimePickerModalBinding
import timber.log.Timber

class TimePickerModalActivity : DoNotSyncActivity() {
    private var bottomSheet: BottomSheetBehavior<View>? = null
    private var actionSheet: TimePickerActionSheet? = null
    private var nowButton: CustomFontButton? = null
    private var searchButton: CustomFontButton? = null
    private var departureButton: CustomFontButton? = null
    private var arrivalButton: CustomFontButton? = null
    lateinit var binding: TimePickerModalBinding
    private lateinit var lastChosenTime: String
    private lateinit var lastChosenDate: String
    private var shadowView: View? = null
    /**
     * Delay in milliseconds before onResume expands the sheet.
     */
    private val delayMillis: Long = 100
    /**
     * DATE is the departure search and the starting value, until changeTimeSearch is called with
     * false.
     */
    private var searchType: RealtimeSearchType = RealtimeSearchType.DATE


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TimePickerModalBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Opening transition
        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN)
        // Back is routed into collapseSheet, so closing runs through the sheet's slide and state
        // callback rather than finishing directly.
        registerOnBackEventHandler { collapseSheet() }

        // Both extras must be present. Without them setupActionSheet never runs, so bottomSheet
        // stays null and the delayed expand in onResume does nothing.
        if (!intent.hasExtra("intent_time_picker_last_chosen_time") || !intent.hasExtra(
                "intent_time_picker_last_chosen_date"
            )
        ) {
            finish()
            return
        }

        // An extra that is present but holds null becomes an empty string.
        lastChosenTime =
            intent.getStringExtra("intent_time_picker_last_chosen_time")?.toString() ?: ""
        lastChosenDate =
            intent.getStringExtra("intent_time_picker_last_chosen_date") ?: ""
        setupActionSheet()
        // Must follow setupActionSheet, which looks up the buttons; if called earlier, every
        // button is null and no listener is attached.
        applyOverflowListeners()

    }

    override fun onResume() {
        super.onResume()
        GUIUtils.delayBlock(delayMillis) {
            expandSheet()
        }
    }

    private fun collapseSheet() {
        // Only an expanded sheet is collapsed, so taps during the start-up delay or mid-slide are
        // ignored.
        if (bottomSheet?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun expandSheet() {
        bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun hideAndFinish() {
        shadowView?.visibility = View.GONE
        finish()
    }

    private fun setupActionSheet() {
        // Insets are applied only on Android 15 (API 35) and later, where apps targeting that
        // level draw edge to edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

            ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.buttons_layout)!!) { v, windowInsets ->
                applySystemBarInsets(v, windowInsets)
            }
        }

        // Each result path calls setResult before collapseSheet, so the result is already in place
        // when the collapse later reaches onStateChanged and finish runs.
        val timePickerListener = object : TimePickerActionSheet.Callback {
            override fun onTimePickerSearchNowClicked() {
                val resultIntent =
                    Intent().apply {
                        putExtra(
                            "intent_time_picker_back",
                            "intent_time_picker_search_now_clicked"
                        )
                        // Stores the enum name as a string, e.g. "DATE" or "SEARCH_BY_ARRIVAL",
                        // not a boolean.
                        putExtra("intent_time_picker_is_departure", searchType.name)
                    }
                setResult(Activity.RESULT_OK, resultIntent)
                collapseSheet()
                Timber.d("onTimePickerSearchNowClicked: ${resultIntent.extras}")
                LogHandler.logGAEvent(GAEvent.DateTimePickerNow)
            }

            override fun onTimePickerBackButtonClicked() {
                val resultIntent =
                    Intent().apply {
                        putExtra(
                            "intent_time_picker_back",
                            "intent_time_picker_back_button_clicked"
                        )
                        putExtra("intent_time_picker_is_departure", searchType.name)
                    }
                setResult(Activity.RESULT_OK, resultIntent)
                collapseSheet()
                Timber.d("onTimePickerBackButtonClicked: ${resultIntent.extras}")
                LogHandler.logGAEvent(GAEvent.DateTimePickerCanc)
            }

            override fun changeTimeSearch(isDeparture: Boolean) {
                // true maps to DATE and false to SEARCH_BY_ARRIVAL; the value is only read when a
                // result is built.
                searchType = if (isDeparture) {
                    RealtimeSearchType.DATE
                } else {
                    RealtimeSearchType.SEARCH_BY_ARRIVAL
                }
            }

            override fun onTimePickerSearchButtonClicked(
                chosenTime: String?,
                chosenDate: String?,
                chosenDepartureDate: Long
            ) {
                // Of the three results, only this one carries the chosen date string and the
                // departure value as a Long.
                val resultIntent = Intent().apply {
                    putExtra(
                        "intent_time_picker_back",
                        "intent_time_picker_search_button_clicked"
                    )
                    putExtra("intent_time_picker_search_button_date", chosenDate)
                    putExtra(
                        "intent_time_picker_search_button_departure_Date",
                        chosenDepartureDate
                    )
                    putExtra("intent_time_picker_is_departure", searchType.name)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                collapseSheet()
                Timber.d("onTimePickerSearchButtonClicked: ${resultIntent.extras}")
                // Only DATE and SEARCH_BY_ARRIVAL have events; any other RealtimeSearchType maps
                // to null and logs nothing.
                val gaEvent = when (searchType) {
                    RealtimeSearchType.DATE -> GAEvent.DateTimePickerDep
                    RealtimeSearchType.SEARCH_BY_ARRIVAL -> GAEvent.DateTimePickerArr
                    else -> null
                }
                gaEvent?.let {
                    LogHandler.logGAEvent(it)
                }
            }

        }

        actionSheet = findViewById(R.id.time_picker_bottom)
        // Announces focus on the back button to accessibility services as the picker is set up.
        actionSheet?.findViewById<ImageView>(R.id.back_button_action)?.sendAccessibilityEvent(
            AccessibilityEvent.TYPE_VIEW_FOCUSED
        )
        actionSheet?.setCallback(timePickerListener)
        actionSheet?.initialize(lastChosenTime, lastChosenDate)

        bottomSheet = BottomSheetBehavior.from(actionSheet ?: View(this))

        shadowView = findViewById(R.id.shadow)
        nowButton = findViewById(R.id.buttonNow)
        searchButton = findViewById(R.id.buttonSearchJourney)
        departureButton = findViewById(R.id.departure_time_button)
        arrivalButton = findViewById(R.id.arrival_time_button)

        bottomSheet?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // A close by back or by tapping the shadow reaches here without this class setting
                // a result, so the caller receives RESULT_CANCELED by default.
                if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                    newState == BottomSheetBehavior.STATE_COLLAPSED
                ) {
                    hideAndFinish()
                }
            }

            // The sheet's alpha goes through GUIUtils.easeOutExpo, while the shadow's alpha equals
            // slideOffset, e.g. 0.25 a quarter of the way from collapsed to expanded.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                actionSheet?.alpha = GUIUtils.easeOutExpo.transform(slideOffset)
                actionSheet?.visibility = View.VISIBLE
                shadowView?.alpha = slideOffset
                shadowView?.visibility = View.VISIBLE
            }
        })

        // A tap outside is logged as a cancel, the same event as the back button callback, then
        // closes the sheet.
        shadowView?.setOnClickListener {
            LogHandler.logGAEvent(GAEvent.DateTimePickerCanc)
            collapseSheet()
        }
    }

    /**
     * Turns system bar insets into left, right and bottom margins on buttons_layout and returns
     * CONSUMED, so the insets are not dispatched further down the view tree.
     */
    private fun applySystemBarInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = systemBarInsets.left
        layoutParams.rightMargin = systemBarInsets.right
        layoutParams.bottomMargin = systemBarInsets.bottom
        v.layoutParams = layoutParams
        return WindowInsetsCompat.CONSUMED
    }

    fun applyOverflowListeners() {
        // Runs only when the stored font setting is larger than default. Each listener limits a
        // Flow to one element per line, so overflowing buttons stack instead of sharing a row.
        if(StorageModel.getInstance().getFontBiggerThanDefault()){
            nowButton?.overflowViewListener{
                actionSheet?.findViewById<Flow>(R.id.flow)?.setMaxElementsWrap(1)
            }
            searchButton?.overflowViewListener{
                actionSheet?.findViewById<Flow>(R.id.flow)?.setMaxElementsWrap(1)
            }
            // The departure and arrival buttons rewrap the header flow, while the now and search
            // buttons rewrap the action flow.
            arrivalButton?.overflowViewListener{
                actionSheet?.findViewById<Flow>(R.id.flowHeader)?.setMaxElementsWrap(1)
            }
            departureButton?.overflowViewListener {
                actionSheet?.findViewById<Flow>(R.id.flowHeader)?.setMaxElementsWrap(1)
            }
        }
    }

    /**
     * The closing transition is set after super.finish(), pairing with the opening transition set
     * in onCreate.
     */
    override fun finish() {
        super.finish()
        // Closing transition
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
    }
}
