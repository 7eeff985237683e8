/*
 * Lets the user pick a travel-time offset, as hours and minutes, inside a bottom sheet that
 * expands shortly after the screen resumes and closes the activity whenever it collapses or hides.
 * The starting offset, the destination domain and flight-time extras come from the launching
 * intent. The chosen offset is returned through setResult when the confirm button is pressed.
 * Normally two NumberPickers edit the offset directly; with TalkBack on, a 24-hour TimePicker
 * shows the meet-up clock time instead, and the offset is worked back from it. A remote-config
 * stream can replace the domain default and rebuild the pickers while the sheet is open.
 */
package braroZa.components

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import braroZa.common.DoNotSyncActivity
import braroZa.components.views.CustomFontTextView
import braroZa.entities.DestinationDomain
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import braroZa.utils.extensions.overrideTransition
import braroZa.utils.extensions.setOffsetButtonText
import braroZa.utils.extensions.visible
import braroZa.viewmodels.TravelPlannerOffsetViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ActivityTravelPlannerOffsetBinding
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.ViewHeader
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.labelAccent
import no.jalderex.jalderex.uilib.compose.theme.large
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener

class TravelPlannerOffsetActivity : DoNotSyncActivity() {
    private lateinit var binding: ActivityTravelPlannerOffsetBinding
    private val viewModel: TravelPlannerOffsetViewModel by viewModels()
    /**
     * Filled only on the non-TalkBack path of setupPickers; stays null when the TimePicker is
     * used.
     */
    private var hoursPicker: NumberPicker? = null
    private var minutesPicker: NumberPicker? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var bottomSheetView: View? = null
    private var shadowView: View? = null
    /**
     * Holds the remote-constants subscription; it is cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Wait in milliseconds between onResume and expanding the sheet.
     */
    private val delayMillis: Long = 100
    /**
     * Current offset, read by the picker listeners and sent back as "offset_hours_selected"; it
     * starts from the intent extra or 1.
     */
    var offsetHours: Int = 1
    private var offsetMinutes: Int = 0
    /**
     * Domain default offset split into hours and minutes; it is compared against fresh remote
     * values to detect a changed default.
     */
    private var defaultHours: Int = 1
    private var defaultMinutes: Int = 0
    private var firstResume: Boolean = true
    /**
     * When true, a changed remote default updates only the description and never overwrites the
     * user's offset.
     */
    private var savedTravel: Boolean = false
    /**
     * Offset in total minutes at launch, for example 90 for 1 h 30 min; it is split with / 60 and
     * mod 60 for comparison.
     */
    private var startOffset: Int = 0
    private var talkbackHelpText: CustomFontTextView? = null
    var domainFlight: String? = null

    private fun collapseSheet() {
        // Collapsing, rather than hiding directly, is how the screen closes: the sheet callback
        // finishes the activity on STATE_COLLAPSED.
        if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) bottomSheetBehavior!!.state =
            BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun hideAndFinish() {
        shadowView?.visibility = View.GONE
        finish()
    }

    /**
     * This getter is read only for its side effect: each read adds one more subscription, so
     * onCreate reads it exactly once.
     */
    private val remoteConstantsAllUpdates: Unit
        get() {
            disposables.add(
                viewModel.remoteConstantsUpdatedAll.subscribe(
                    { estimation: Boolean ->
                        if (estimation) {
                            // A missing domain is passed as an empty string so defaultOffsetTime
                            // always receives a non-null key.
                            val hours =
                                DestinationDomain.defaultOffsetTime(domainFlight ?: "") / 60
                            val minutes =
                                DestinationDomain.defaultOffsetTime(domainFlight ?: "").mod(60)
                            val hoursSaved =
                                startOffset / 60
                            val minutesSaved = startOffset.mod(60)
                            // Resets when the user has not moved away from the launch offset, or
                            // when the remote default differs from the stored one. For example,
                            // with startOffset 90 and the pickers still at 1:30, a new default of
                            // 2:00 replaces the selection.
                            if ((hoursSaved == offsetHours && minutesSaved == offsetMinutes) ||
                                    hours != defaultHours || minutes != defaultMinutes) {
                                if (!savedTravel) {
                                    defaultHours = hours
                                    defaultMinutes = minutes
                                    offsetHours = defaultHours
                                    offsetMinutes = defaultMinutes
                                    // Rebuilding the pickers pushes the new offsetHours and
                                    // offsetMinutes into the visible controls.
                                    setupPickers()
                                }
                                updateDescription()
                            }
                            // The long-queues flag may have changed with the same remote update,
                            // so the warning is re-evaluated on every true emission.
                            showLongQueuesWarning()
                        }
                    },
                    IgnoreErrorConsumer
                )
            )
        }

    /**
     * Turns system-bar insets into left, right and bottom margins on the view. Returning CONSUMED
     * stops child views from applying the same insets again.
     */
    private fun applySystemBarInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val marginParams = v.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.leftMargin = systemBarsInsets.left
        marginParams.rightMargin = systemBarsInsets.right
        marginParams.bottomMargin = systemBarsInsets.bottom
        v.layoutParams = marginParams
        return WindowInsetsCompat.CONSUMED
    }

    @Composable
    private fun BottomSheetContent() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // Drag handle of the bottom sheet
            Box(
                modifier = Modifier
                    .padding(top = 6.dp, bottom = 8.dp)
                    .width(40.dp)
                    .height(4.dp)
                    .background(Color(0x4DEBEBF5), RoundedCornerShape(100.dp))
            )
            ViewHeader(
                UiText.UiStringResource(R.string.my_travel_time_to_meet_up_title),
                Modifier.padding(horizontal = LocalDimensions.large),
                UiText.UiAnnotatedString(stringResource(id = R.string.generic_cancel), LocalColors.labelAccent),
            ) {
                collapseSheet()
            }
        }
    }

    /**
     * Hours part of the offset between a flight time and a chosen earlier time, both given as
     * "H:mm". If the chosen time is earlier on the same day, the hours come from the millisecond
     * difference. Otherwise it is treated as the previous day. Example: start 14:30 and selected
     * 15:45; 30 - 45 < 0 borrows an hour, giving 23 - 1 = 22, which pairs with 45 minutes for
     * 22:45.
     */
    private fun calculateOffsetHours(
        startDestinationTime: String,
        selectedDepartureTime: String): Int {
        val startTime = parseTime(startDestinationTime)
        val endTime = parseTime(selectedDepartureTime)
        if (startTime != null && endTime != null) {
            if (endTime.before(startTime)) {
                val difference = startTime.time - endTime.time
                return TimeUnit.MILLISECONDS.toHours(difference).toInt()
            } else {
                val startHours =
                    startDestinationTime.substring(0, startDestinationTime.indexOf(':')).toInt()
                val startMinutes =
                    startDestinationTime.substring(startDestinationTime.indexOf(':') + 1).toInt()
                val endHours =
                    selectedDepartureTime.substring(0, selectedDepartureTime.indexOf(':')).toInt()
                val endMinutes =
                    selectedDepartureTime.substring(selectedDepartureTime.indexOf(':') + 1).toInt()
                // The same time means a zero-hour offset.
                if (startHours == endHours && startMinutes == endMinutes) return 0
                return if (startMinutes - endMinutes < 0) 23 - (endHours - startHours) else 24 - (endHours - startHours)
            }
        }
        // Fallback hours when either time gives no Date.
        return 1
    }

    /**
     * Minutes part that pairs with calculateOffsetHours. Example: start 14:30 and selected 12:15
     * gives a difference of 135 min, so 135 - 120 = 15. In the wrap-around case, start 14:30 and
     * selected 15:45 gives 60 - 15 = 45.
     */
    private fun calculateOffsetMinutes(startDestinationTime: String, selectedDepartureTime: String): Int {
        val startTime = parseTime(startDestinationTime)
        val endTime = parseTime(selectedDepartureTime)
        if (startTime != null && endTime != null) {
            if (endTime.before(startTime)) {
                val difference = startTime.time - endTime.time
                // Total minutes minus the whole hours already counted, which leaves 0–59.
                return (TimeUnit.MILLISECONDS.toMinutes(difference) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(difference))).toInt()
            } else {
                val startHours =
                    startDestinationTime.substring(0, startDestinationTime.indexOf(':')).toInt()
                val startMinutes =
                    startDestinationTime.substring(startDestinationTime.indexOf(':') + 1).toInt()
                val endHours =
                    selectedDepartureTime.substring(0, selectedDepartureTime.indexOf(':')).toInt()
                val endMinutes =
                    selectedDepartureTime.substring(selectedDepartureTime.indexOf(':') + 1).toInt()
                if (startHours == endHours && startMinutes == endMinutes) return 0
                var minutesDifference: Int = startMinutes - endMinutes
                if (minutesDifference < 0) {
                    minutesDifference *= -1
                    return 60 - minutesDifference
                } else {
                    return minutesDifference
                }
            }
        }
        return 0
    }

    private fun parseTime(time: String): Date? {
        // A new formatter is made for each call, and the pattern reads 24-hour times.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        return sdf.parse(time)
    }

    private fun showLongQueuesWarning() {
        // Colours the text up to its first space in orange, then shows the view only when the
        // remote-config flag is exactly true.
        val txtView: CustomFontTextView = findViewById(R.id.offset_long_queues)!!
        val originaltxt = getString(R.string.my_travel_time_to_meet_up_long_queues)
        val flightIcon = SpannableString(originaltxt)
        flightIcon.setSpan(
            ForegroundColorSpan(
                getColor(R.color.color_jalderex_orange)
            ),
            0,
            originaltxt.indexOf(' '),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        txtView.text = flightIcon
        val longQueues =
            StorageModel.getInstance().remoteConfig["0949\u00a7MyTravelLongQueues"] == true
        txtView.visible(longQueues)
    }

    private fun updateDescription() {
        // Without a destination domain extra the subtitle keeps its layout text.
        if (intent.hasExtra("offset_destination_domain")) {
            var hours: Int = 0
            var minutes: Int = 0
            var option: Int = 0
            // Each of the three domain codes picks its own default offset and its own label for
            // the subtitle.
            when (intent.getStringExtra("offset_destination_domain")) {
                "S" -> {
                    hours =
                        DestinationDomain.defaultOffsetTime("S") / 60
                    minutes =
                        DestinationDomain.defaultOffsetTime("S").mod(60)
                    option = R.string.schengen_offset
                }
                "I" -> {
                    hours =
                        DestinationDomain.defaultOffsetTime("I") / 60
                    minutes =
                        DestinationDomain.defaultOffsetTime("I").mod(60)
                    option = R.string.international_offset
                }
                "D" -> {
                    hours =
                        DestinationDomain.defaultOffsetTime("D") / 60
                    minutes =
                        DestinationDomain.defaultOffsetTime("D").mod(60)
                    option = R.string.domestic_offset
                }
            }
            val txtView: CustomFontTextView = findViewById(R.id.offset_description)!!
            // The visible text and the spoken content description use separate formats of the same
            // hours and minutes.
            val (timeText, contentDescription) = GUIUtils.getOffsetTextLanguageFormat(hours,minutes)
            txtView.text =
                getString(R.string.my_travel_time_to_meet_up_subtitle, getString(option), timeText)
            txtView.setContentDescription(
                getString(
                    R.string.my_travel_time_to_meet_up_subtitle,
                    getString(option),
                    contentDescription
                )
            )
        }
    }

    private fun setupPickers() {
        val mainContainer: ConstraintLayout = findViewById(R.id.content)!!
        val talkbackHelpOffsetText: CustomFontTextView = findViewById(R.id.offset_description_help)!!
        val timePicker: TimePicker = findViewById(R.id.simpleTimePicker)!!
        // TalkBack users get a single TimePicker showing the meet-up clock time; everyone else
        // edits the offset with two NumberPickers.
        val accessibilityTalkbackEnabled = isAccessibilityTalkBackEnabled()
        if (accessibilityTalkbackEnabled) {
            talkbackHelpText?.visibility = View.VISIBLE
            mainContainer.visibility = View.GONE
            talkbackHelpOffsetText.visibility = View.VISIBLE
            // Flight time extras, defaulting to 12:00, are the reference that the offset is
            // subtracted from.
            val hours: Int = intent.getIntExtra("talkback_flight_hour", 12)
            val minutes: Int = intent.getIntExtra("talkback_flight_minute", 0)
            val hoursDestination = hours - offsetHours
            val minDestination :Int? = let{
                // Borrows an hour when the minutes go negative. Example: flight 10:15 with offset
                // 1:30 gives 15 - 30 = -15, which becomes 45, and the hour becomes 10 - 1 - 1 = 8,
                // so the picker shows 08:45.
                val resultInnerLet: Int? = minutes - offsetMinutes

                if(resultInnerLet!! < 0){
                    60 - (resultInnerLet*(-1))
                } else{
                    null
                }

            }
            val hoursPicker: Int? = let {
                if(minDestination!=null){
                    hoursDestination-1
                }else{
                    null

                }

            }
            timePicker.setIs24HourView(true)
            // mod 24 wraps negative hours back into the day: flight 0:10 with offset 1:00 gives
            // -1, which shows as 23.
            timePicker.hour = (hoursPicker?: hoursDestination).mod(24)
            timePicker.minute = minDestination ?: (minutes - offsetMinutes)
            timePicker.visibility = View.VISIBLE
            talkbackHelpText?.let {
                it.setOffsetButtonText(
                    offsetHours,
                    offsetMinutes,
                    R.string.accessibility_offset_help_text
                )
            }
            // When the user moves the clock, the offset is recomputed from the flight time and the
            // chosen time, and the spoken help text is refreshed.
            timePicker.setOnTimeChangedListener { _, newHours, newMinutes ->
                offsetHours = calculateOffsetHours("$hours:$minutes", "$newHours:$newMinutes")
                offsetMinutes =
                    calculateOffsetMinutes("$hours:$minutes", "$newHours:$newMinutes")
                talkbackHelpText?.let {
                    it.setOffsetButtonText(
                        offsetHours,
                        offsetMinutes,
                        R.string.accessibility_offset_help_text
                    )
                }
            }
        } else {
            timePicker.visibility = View.GONE
            talkbackHelpText?.visibility = View.GONE
            mainContainer.visibility = View.VISIBLE
            talkbackHelpOffsetText.visibility = View.GONE
            hoursPicker = findViewById(R.id.hoursPicker)
            hoursPicker?.minValue = 0
            hoursPicker?.maxValue = 23
            hoursPicker?.value = offsetHours
            // Labels "00".."59" are displayed so single-digit minutes appear zero-padded; the
            // picker values themselves stay 0–59.
            val minutesArray = Array(60) { "" }
            for (i in minutesArray.indices) minutesArray[i] = if (i < 10) "0$i" else "$i"
            minutesPicker = findViewById(R.id.minutesPicker)
            minutesPicker?.minValue = 0
            minutesPicker?.maxValue = 59
            minutesPicker?.displayedValues = minutesArray
            minutesPicker?.value = offsetMinutes
            // Keeps the offset from reaching 0:00: moving the hours to 0 while the minutes read 0
            // bumps the minutes to 59.
            hoursPicker?.setOnValueChangedListener { _, _, newVal ->
                run {
                    if (newVal == 0) {
                        if (minutesPicker?.value == 0) {
                            minutesPicker?.value = 59
                            offsetMinutes = 59
                        }
                    }
                    offsetHours = newVal
                }
            }
            minutesPicker?.setOnValueChangedListener { _, _, newVal ->
                run {
                    // The same guard from the minutes side: 0 h 0 min becomes 0 h 1 min.
                    if (hoursPicker?.value == 0 && newVal == 0) {
                        minutesPicker?.value = 1
                        offsetMinutes = 1
                    } else {
                        offsetMinutes = newVal
                    }
                }
            }
            var hoursText = "h"
            // A Norwegian Bokmål locale gets a different single-letter hour suffix.
            if (Locale.getDefault().language == "nb") {
                hoursText = "t"
            }
            findViewById<CustomFontTextView>(R.id.hoursText)!!.text = hoursText
        }
        // Sets the result first and then collapses. The collapse finishes the activity, so the
        // result is already in place when it closes.
        findViewById<View>(R.id.buttonOffsetSelected)!!.setSafeOnClickListener {
            val intentResponse = Intent()
            intentResponse.putExtra("offset_hours_selected", offsetHours)
            intentResponse.putExtra("offset_minutes_selected", offsetMinutes)
            setResult(RESULT_OK, intentResponse)
            collapseSheet()
        }
    }

    private fun setupBottomSheet() {
        // Only from API level 35 does the scroll view take system-bar insets as margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.scrollView)!!) { v, windowInsets ->
                applySystemBarInsets(v, windowInsets)
            }
        }
        bottomSheetView = findViewById(R.id.linear_bottom)
        bottomSheetView?.findViewById<ComposeView?>(R.id.composeView)?.setContent {
            BottomSheetContent()
        }
        // A placeholder view is passed if the sheet view is missing, so BottomSheetBehavior.from
        // still gets a non-null argument.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView ?: View(this))
        shadowView = findViewById(R.id.shadow)

        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {}
                    // Both resting closed states end the screen, which routes cancel, back, a
                    // shadow tap and confirm through one exit.
                    BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> hideAndFinish()
                    BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.STATE_SETTLING -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The sheet fades with an eased curve of the slide offset, while the shadow
                // follows the offset linearly.
                bottomSheetView?.alpha = GUIUtils.easeOutExpo.transform(
                    slideOffset
                )
                bottomSheetView?.visibility = View.VISIBLE
                shadowView?.alpha = slideOffset
                shadowView?.visibility = View.VISIBLE
            }
        })

        shadowView?.setOnClickListener {
            collapseSheet()
        }
    }

    /**
     * Called after a short delay from onResume, so the sheet animates up once the layout is
     * attached.
     */
    private fun expandSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The closing transition runs after super.finish() so it applies to this exit.
     */
    override fun finish() {
        super.finish()
        // This closing transition pairs with the opening one in onCreate.
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        binding = ActivityTravelPlannerOffsetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN)

        // Back collapses the sheet instead of finishing directly, which keeps the slide-down exit.
        registerOnBackEventHandler {
            collapseSheet()
        }

        if (intent.hasExtra("offset_hours_selected")) {
            offsetHours = intent.getIntExtra("offset_hours_selected", 1)
        }
        if (intent.hasExtra("offset_minutes_selected")) {
            offsetMinutes = intent.getIntExtra("offset_minutes_selected", 0)
        }
        startOffset = intent.getIntExtra("offset_at_start", 0)
        talkbackHelpText = findViewById(R.id.talkback_help_Text)
        savedTravel = intent.getBooleanExtra("offset_saved_travel", false)
        domainFlight = intent.getStringExtra("offset_destination_domain")
        // Domain default in minutes, split the same way as startOffset, for example 150 becomes 2
        // h and 30 min.
        defaultHours = DestinationDomain.defaultOffsetTime(domainFlight ?: "") / 60
        defaultMinutes = DestinationDomain.defaultOffsetTime(domainFlight ?: "").mod(60)
        firstResume = true
        // The order matters: the offset fields are filled before setupPickers reads them, and
        // setupBottomSheet runs before the subscription can trigger collapse-related work.
        updateDescription()
        showLongQueuesWarning()
        setupPickers()
        setupBottomSheet()
        remoteConstantsAllUpdates
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // The first resume skips the refresh; later resumes request the remote config again, which
        // can push a new value through the subscription.
        if (!firstResume) viewModel.getRemoteConfig()
        firstResume = false
        GUIUtils.delayBlock(delayMillis, ::expandSheet)
    }

    /**
     * Passing an error consumer means a failure in the stream is handled here and not treated by
     * RxJava as unhandled.
     */
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // Errors from the remote constants stream are ignored
        }
    }
}
