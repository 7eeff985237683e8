/*
 * A RelativeLayout that holds the chosen date and time as "dd.MM.yyyy" and "HH:mm" strings,
 * together with their parsed epoch millis, and reports user actions through Callback.
 * onFinishInflate wires the click listeners and seeds the values with resetToNow, and initialize
 * can overwrite them afterwards. Picker edits rewrite a string and then run refreshAll:
 * parseSelectedTime derives selectedTimeMillis, validateSelectedTime clamps it between now and
 * maxDaysAhead days ahead, and refreshDisplayedTexts updates the labels. maxDaysAhead lives in the
 * companion, so every instance shares it, and showDatePicker overwrites it from StorageModel. In
 * travel planner mode, "now" is shifted by two hours.
 */
package braroZa.components.views

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import braroZa.utils.DateTimeManager
import braroZa.utils.DateTimeUtil
import braroZa.utils.JalderexLocaleFormat
import braroZa.utils.StorageModel
import braroZa.utils.extensions.setAccessibilityClickAction
import no.jalderex.jalderex.R

class TimePickerActionSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, View.OnClickListener {

    /**
     * All calls go through ?., so events are silently dropped until setCallback is called.
     */
    private var callback: Callback? = null

    /**
     * These are assigned in onFinishInflate and stay null before then, so refreshDisplayedTexts
     * skips them.
     */
    private var timeDescriptionView: TextView? = null
    private var dateDescriptionView: TextView? = null

    /**
     * Must be set by resetToNow (from onFinishInflate) or by initialize before anything reads it,
     * toggleSearchType included; an earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var chosenTime: String
    private lateinit var chosenDate: String
    /**
     * Set to 0 when parse returns null; on a ParseException it keeps its previous value.
     */
    private var selectedTimeMillis: Long = 0
    /**
     * Starts as departure, which matches the accessibility text that onFinishInflate sets on the
     * toggle.
     */
    private var isDepartureSearch = true
    private var isFromTravelPlanner: Boolean = false

    /**
     * Refreshed from StorageModel each time the date dialog opens; 0 means no stored limit.
     */
    private var lastSearchableDate : Long = 0

    interface Callback {
        fun onTimePickerSearchNowClicked()

        fun onTimePickerBackButtonClicked()

        /**
         * The last argument is selectedTimeMillis for both departure and arrival searches.
         */
        fun onTimePickerSearchButtonClicked(
            chosenTime: String?,
            chosenDate: String?,
            chosenDepartureDate: Long
        )

        fun changeTimeSearch(isDeparture: Boolean)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * The travel planner offset is added here, so 10:00 becomes 12:00. Labels are not refreshed
     * here, so callers must call refreshDisplayedTexts.
     */
    fun resetToNow() {
        // Time and date come from one reading of the clock, so they can't straddle midnight.
        val now = DateTimeManager.getInstance().getBestUTCTimeAtTheMoment() + getTravelPlannerOffset()
        chosenTime = DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(now)
        chosenDate = DateTimeUtil.norwegianDateFromLongToStringFormatter(now)
        parseSelectedTime()
    }

    /**
     * Used only to clamp to the maximum date; no travel planner offset is added.
     */
    private fun setSelectedDate(selectedDate: Date) {
        chosenTime = DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(selectedDate.time)
        chosenDate = DateTimeUtil.norwegianDateFromLongToStringFormatter(selectedDate.time)
        parseSelectedTime()
    }

    // True -> journey departing | false -> journey arriving
    fun toggleSearchType(isDepartureSearch: Boolean) {
        if (isDepartureSearch) {
            // The button is hidden first, and the fade-in is posted so it runs after the current
            // frame.
            findViewById<CustomFontButton>(R.id.departure_time_button)?.alpha = 0f
            findViewById<CustomFontButton>(R.id.departure_time_button)?.post {
                fadeInDepartureTimeButton()
            }

            // The callback fires before isDepartureSearch changes, so during the call the field
            // still holds the old mode.
            callback?.changeTimeSearch(true)
            (findViewById<View>(R.id.departure_time_separator)).visibility = View.VISIBLE
            (findViewById<View>(R.id.arrival_time_separator)).visibility = View.INVISIBLE
            this.isDepartureSearch = true
            this.findViewById<ConstraintLayout>(R.id.toggleSearchType).contentDescription =
                    resources.getString(R.string.accessibility_search_by_departure_time)
            this.findViewById<View>(R.id.toggleSearchType).setAccessibilityClickAction(resources.getString(R.string.accessibility_search_by_arrival_time))
            // This text must match updateContentDescriptions, which builds the same descriptions
            // for each mode.
            this.findViewById<ConstraintLayout>(R.id.chooseDateLayout).contentDescription = resources.getString(R.string.realtime_select_date) + " " + chosenDate
            this.findViewById<View>(R.id.chooseDateLayout).setAccessibilityClickAction(resources.getString(R.string.accessibility_selected_departure_date_hint_android))
        } else {
            findViewById<CustomFontButton>(R.id.arrival_time_button)?.alpha = 0f
            findViewById<CustomFontButton>(R.id.arrival_time_button)?.post {
                fadeInArrivalTimeButton()
            }

            callback?.changeTimeSearch(false)

            (findViewById<View>(R.id.departure_time_separator)).visibility = View.INVISIBLE
            (findViewById<View>(R.id.arrival_time_separator)).visibility = View.VISIBLE
            this.isDepartureSearch = false

            this.findViewById<ConstraintLayout>(R.id.toggleSearchType).contentDescription =
                    resources.getString(R.string.accessibility_search_by_arrival_time)
            this.findViewById<View>(R.id.toggleSearchType).setAccessibilityClickAction(resources.getString(R.string.accessibility_search_by_departure_time))
            this.findViewById<ConstraintLayout>(R.id.chooseDateLayout).contentDescription =
                    resources.getString(R.string.accessibility_selected_arrival_date_label, chosenDate)
            this.findViewById<View>(R.id.chooseDateLayout).setAccessibilityClickAction(resources.getString(R.string.accessibility_selected_arrival_date_hint_android))
        }
    }

    private fun fadeInDepartureTimeButton() {
        findViewById<CustomFontButton>(R.id.departure_time_button).animate().alpha(1f).start()
    }

    private fun fadeInArrivalTimeButton() {
        findViewById<CustomFontButton>(R.id.arrival_time_button).animate().alpha(1f).start()
    }

    /**
     * No validation runs here, so a past time passed in stays until a picker edit or a search
     * clamps it.
     */
    fun initialize(chosenTime: String, chosenDate: String, isFromTravelPlanner: Boolean = false) {
        this.chosenTime = chosenTime
        this.chosenDate = chosenDate
        this.isFromTravelPlanner = isFromTravelPlanner
        this.updateContentDescriptions()
        this.parseSelectedTime()
        this.refreshDisplayedTexts()
    }

    private fun refreshAll() {
        parseSelectedTime()
        validateSelectedTime()
        refreshDisplayedTexts()
    }

    /**
     * Date and time are joined with no separator, so the pattern has none between yyyy and HH
     * either.
     */
    private fun parseSelectedTime() {
        try {
            val sdf = JalderexLocaleFormat("dd.MM.yyyyHH:mm")
            selectedTimeMillis = sdf.parse(chosenDate + chosenTime)?.time ?: 0
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * A past time is compared against now plus the offset. The upper bound is raw now plus
     * maxDaysAhead, with no offset. For example, with 90, choosing 100 days ahead sets both date
     * and time to exactly 90 days from now.
     */
    private fun validateSelectedTime() {
        // Set to now if selected time is in the past
        val selectedTimeDiffFromNow = selectedTimeMillis - (DateTimeManager.getInstance().getBestUTCTimeAtTheMoment() + getTravelPlannerOffset())
        val maxDate = Calendar.getInstance()
        maxDate.time = Date(DateTimeManager.getInstance().getBestUTCTimeAtTheMoment())
        maxDate.add(Calendar.DAY_OF_YEAR, maxDaysAhead)
        // A past time resets to now; a time beyond the limit is clamped to the limit, with its
        // time of day taken from now.
        if (selectedTimeDiffFromNow < 0) {
            resetToNow()
        } else if (Date(selectedTimeMillis).after(maxDate.time)) {
            setSelectedDate(maxDate.time)
        }
    }

    private fun refreshDisplayedTexts() {
        timeDescriptionView?.let { it.text = chosenTime }
        val sdf = JalderexLocaleFormat("dd.MM.yyyy")
        // The date is re-parsed from the string for the header; if parse returns null, the current
        // date is used.
        val dateDiffFromNow = sdf.parse(chosenDate) ?: Date()
        dateDescriptionView?.let { it.text = DateTimeUtil.getDepartureHeaderTitleForDate(dateDiffFromNow)}
    }

    private fun getTravelPlannerOffset() : Long {
        // Adds two hours, in milliseconds, in travel planner mode; otherwise the offset is zero.
        return if (isFromTravelPlanner) DateTimeUtil.hoursInMs(2) else 0
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.toggleSearchType -> {
                toggleSearchType(!isDepartureSearch)
            }
            R.id.chooseTimeLayout -> {
                showTimePicker()
            }
            R.id.chooseDateLayout -> {
                showDatePicker()
            }
            // This path skips validation and sends no values; the callback only learns that "now"
            // was pressed.
            R.id.buttonNow -> {
                resetToNow()
                refreshDisplayedTexts()
                callback?.onTimePickerSearchNowClicked()
            }
            R.id.back_button_action -> {
                callback?.onTimePickerBackButtonClicked()
            }
            R.id.buttonSearchJourney -> {
                // Validation runs first so the values sent to the callback are already clamped
                // into range.
                validateSelectedTime()
                refreshDisplayedTexts()
                callback?.onTimePickerSearchButtonClicked(chosenTime, chosenDate, selectedTimeMillis)
            }
        }
    }

    private fun showDatePicker() {
        val cal = Calendar.getInstance()
        // The dialog opens on the currently selected day.
        cal.time = Date(selectedTimeMillis)

        lastSearchableDate = StorageModel.getInstance().lastSearchableDate

        val datePickerDialog = DatePickerWithNowButton(context, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))

        // The minimum is today's date with no time part, so today itself stays selectable.
        val minDate = Date(DateTimeManager.getInstance().getBestUTCTimeOnlyDate())
        datePickerDialog.getDatePicker().setMinDate(minDate.time)
        val maxDate = Calendar.getInstance()
        maxDate.time = minDate
        // This writes the companion value, so later validateSelectedTime calls in every instance
        // use the new limit. A stored date 30 days away gives 29.
        if (lastSearchableDate != 0L) {
            maxDaysAhead = DateTimeUtil.getDifferenceInDays(DateTimeManager.getInstance().getBestUTCTimeOnlyDate(), lastSearchableDate)-1
        }
        maxDate.add(Calendar.DAY_OF_YEAR, maxDaysAhead)
        // Moving the last day to 23:00 keeps it selectable, because the date-only start would
        // otherwise sit at its very beginning.
        maxDate.set(Calendar.HOUR_OF_DAY,23)
        datePickerDialog.getDatePicker().setMaxDate(maxDate.timeInMillis)
        datePickerDialog.show()
        // getButton is read after show, once the dialog has created its buttons. Cancel then only
        // dismisses the dialog.
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { view -> dismissDatePicker(datePickerDialog, view) }
    }

    private fun dismissDatePicker(datePickerWithNowButton: DatePickerWithNowButton, view: View) {
        datePickerWithNowButton.dismiss()
    }

    private fun showTimePicker() {
        val cal = Calendar.getInstance()
        cal.time = Date(selectedTimeMillis)
        // Opens at the selected hour and minute in 24-hour mode.
        val timePickerDialog = TimePickerWithNowButton(context, this, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true)
        timePickerDialog.show()
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { view -> dismissTimePicker(timePickerDialog, view) }
    }

    private fun dismissTimePicker(timePickerWithNowButton: TimePickerWithNowButton, view: View) {
        timePickerWithNowButton.dismiss()
    }

    override fun onTimeSet(timePicker: TimePicker, hour: Int, minute: Int) {
        // Both parts are padded to two digits to match HH:mm; hour 7 and minute 5 give "07:05".
        val hourString = (if (hour < 10) "0" else "") + hour
        val minuteString = (if (minute < 10) "0" + minute else "" + minute)

        chosenTime = hourString + ":" + minuteString
        refreshAll()
    }

    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based, so 1 is added; monthOfYear 0 with day 9 gives "09.01."
        // followed by the year.
        val monthString = "" + (monthOfYear + 1)
        val dayOfMonthString = "" + dayOfMonth

        chosenDate = (if (dayOfMonth < 10) "0" + dayOfMonthString else dayOfMonthString) + "." + (if (monthOfYear + 1 < 10) "0" + monthString else monthString) + "." + year
        refreshAll()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // In a layout editor preview, the wiring and clock reads are skipped.
        if (isInEditMode) {
            return
        }

        val chooseTimeLayout = findViewById<ConstraintLayout>(R.id.chooseTimeLayout)
        val timeDescriptionText = chooseTimeLayout.findViewById<TextView>(R.id.textViewTitle)
        timeDescriptionView = chooseTimeLayout.findViewById<TextView>(R.id.textViewDescription)

        val chooseDateLayout = findViewById<ConstraintLayout>(R.id.chooseDateLayout)
        val dateDescriptionText = chooseDateLayout.findViewById<TextView>(R.id.textViewTitle)

        dateDescriptionView = chooseDateLayout.findViewById<TextView>(R.id.textViewDescription)

        findViewById<ConstraintLayout>(R.id.toggleSearchType)?.setOnClickListener(this)

        findViewById<ConstraintLayout>(R.id.toggleSearchType)?.contentDescription = context.getString(R.string.accessibility_search_by_departure_time)

        findViewById<ConstraintLayout>(R.id.toggleSearchType)?.setAccessibilityClickAction(context.getString(R.string.accessibility_search_by_arrival_time))

        // This must run before updateContentDescriptions, which reads the lateinit chosenDate.
        resetToNow()
        this.updateContentDescriptions()


        timeDescriptionText.setText(R.string.realtime_select_time)
        dateDescriptionText.setText(R.string.realtime_select_date)

        chooseTimeLayout.setOnClickListener(this)
        chooseDateLayout.setOnClickListener(this)
        findViewById<View>(R.id.back_button_action).setOnClickListener(this)
        findViewById<View>(R.id.back_button_action).setAccessibilityClickAction(context.getString(R.string.accessibility_close_datepicker_hint_android))
        findViewById<CustomFontButton>(R.id.buttonSearchJourney).setOnClickListener(this)
        findViewById<CustomFontButton>(R.id.buttonNow)?.setOnClickListener(this)
    }

    /**
     * Gives the date row the same accessibility text that toggleSearchType sets for the current
     * mode.
     */
    private fun updateContentDescriptions() {
        val chooseDateLayout = this.findViewById<ConstraintLayout>(R.id.chooseDateLayout)

        if(this.isDepartureSearch){
            chooseDateLayout.contentDescription = this.context.getString(R.string.realtime_select_date) + " " + this.chosenDate
            chooseDateLayout.setAccessibilityClickAction(this.context.getString(R.string.accessibility_selected_departure_date_hint_android))
        }else{
            chooseDateLayout.contentDescription = this.context.getString(R.string.accessibility_selected_arrival_date_label, this.chosenDate)
            chooseDateLayout.setAccessibilityClickAction(this.context.getString(R.string.accessibility_selected_arrival_date_hint_android))
        }
    }

    companion object {
        /**
         * Mutable and shared by all instances; it starts at 90 days until showDatePicker replaces
         * it.
         */
        var maxDaysAhead = 90
    }
}
