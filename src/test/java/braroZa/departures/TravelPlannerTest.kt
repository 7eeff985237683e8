/*
 * Robolectric tests of the travel planner opened from the main screen's plan-trip button. The
 * first test waits for flights, then uses the time picker activity's date and time dialogs to
 * choose tomorrow at 11:30. Because each activity is built by hand, every result is handed back
 * with receiveResult. It then taps the first flight and the offset picker, and tells searches
 * apart by counting "/planner/timetable" entries in StubBackend's request log. The second test
 * sets the default time zone and the stub server's clock to 22:30 and checks that the picker's
 * preset searches the next day's date. It restores both in a finally block.
 */
package braroZa.departures

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import braroZa.components.TravelPlannerActivity
import braroZa.components.TravelPlannerOffsetActivity
import braroZa.components.TravelPlannerTimePickerActivity
import braroZa.components.adapters.RealTimeListAdapter
import braroZa.components.adapters.TravelPlannerListAdapter
import braroZa.testing.Host
import braroZa.testing.Ui
import braroZa.utils.DateTimeManager
import braroZa.utils.DateTimeUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.TimeZone
import no.jalderex.jalderex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubBackend

/** J7: the plan-trip button opens the flights list; a flight gives train suggestions; time and offset pickers. */
@RunWith(RobolectricTestRunner::class)
class TravelPlannerTest {

    /**
     * True once the bottom sheet reaches STATE_EXPANDED; the pickers' controls are only tapped
     * after this.
     */
    private fun expanded(sheet: View) = Host.runUntil(5) { BottomSheetBehavior.from(sheet).state == BottomSheetBehavior.STATE_EXPANDED }

    @Test
    fun planTripToFlight() {
        val main = RealTimeJobsTest.openMain()
        val planTrip = main.window.decorView.findViewById<View>(R.id.travel_planner_button)
        // Its result is not asserted; the tap below follows either way.
        Host.runUntil(30) { planTrip.isShown && planTrip.width > 0 } // the card shows once the remote flags arrive
        Ui.tap(planTrip)
        // The planner is started for a result, so its intent is taken from this queue and not from
        // nextStartedActivity.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(TravelPlannerActivity::class.java.name, intent.component?.className)
        val planner = Robolectric.buildActivity(TravelPlannerActivity::class.java, intent).setup().get()
        val root = planner.window.decorView
        val flights = root.findViewById<RecyclerView>(R.id.flightDeparturesRecyclerView)
        // Both conditions are needed: a non-empty adapter alone does not mean rows are laid out.
        assertTrue("no flights", Host.runUntil(30) { (flights.adapter?.itemCount ?: 0) > 0 && flights.childCount > 0 })

        // the time picker from the date header: the user picks tomorrow 11:30 and searches
        Screen.settle()
        Ui.tap(root.findViewById<View>(R.id.dateHeader))
        val pick = shadowOf(planner).nextStartedActivityForResult.intent
        assertEquals(TravelPlannerTimePickerActivity::class.java.name, pick.component?.className)
        val picker = Robolectric.buildActivity(TravelPlannerTimePickerActivity::class.java, pick).setup().get()
        assertTrue(expanded(picker.findViewById(R.id.time_picker_bottom)))
        // Seconds and milliseconds are zeroed, so the comparison with flight times below starts
        // exactly at 11:30:00.
        val chosen = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 11); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        Ui.tap(picker.findViewById<View>(R.id.chooseDateLayout))
        // Calendar.MONTH and DatePickerDialog's month are both zero-based, so the value passes
        // through unchanged.
        Ui.tap((ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(chosen[Calendar.YEAR], chosen[Calendar.MONTH], chosen[Calendar.DAY_OF_MONTH]) }
            .getButton(DialogInterface.BUTTON_POSITIVE))
        // The condition is never true, so this only lets one second pass before the next tap.
        Host.runUntil(1) { false }
        Ui.tap(picker.findViewById<View>(R.id.chooseTimeLayout))
        Ui.tap((ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(11, 30) }.getButton(DialogInterface.BUTTON_POSITIVE))
        Host.runUntil(1) { false }
        Ui.tap(picker.findViewById<View>(R.id.buttonSearchJourney))
        assertTrue(Host.runUntil(5) { picker.isFinishing })
        // The picker's result code and intent go back to the planner under the request intent it
        // started.
        shadowOf(planner).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // the list now starts at the chosen time
        val flightList = flights.adapter as TravelPlannerListAdapter
        // Turns the ISO 8601 departure string into epoch milliseconds; an unparsable value fails
        // the test through !!.
        fun flightTime(i: Int) = DateTimeUtil.toDateIso8601(flightList.currentList[i].departureDateTime)!!.time
        assertTrue("no flights from the chosen time", Host.runUntil(30) {
            // The view holder check makes sure row 0 is bound, so the tap below has a view.
            flightList.currentList.isNotEmpty() && flightTime(0) >= chosen.timeInMillis && flights.findViewHolderForAdapterPosition(0) != null })
        val flight = flightTime(0)

        val log = StubBackend.start().requestLog
        // Baseline count: a new train search shows up as growth over it.
        val searches = log.count { it.endsWith("/planner/timetable") }
        Screen.settle()
        Ui.tap(flights.findViewHolderForAdapterPosition(0)!!.itemView)
        // the chosen flight opens the suggestions, searched for trains that reach it in time
        assertTrue("no train search", Host.runUntil(30) { log.count { it.endsWith("/planner/timetable") } > searches })
        val list = root.findViewById<ViewGroup>(R.id.list_view_container)?.findViewById<RecyclerView>(R.id.listView)
        assertTrue("no suggestions", Host.runUntil(10) { (list?.adapter?.itemCount ?: 0) > 0 })
        // A second baseline, so the offset's search is told apart from the flight's.
        val plannerCalls = log.count { it.endsWith("/planner/timetable") }

        // the meet-up offset picker opens by itself; the user adds an hour and confirms
        assertTrue(Host.runUntil(5) { shadowOf(planner).peekNextStartedActivityForResult() != null })
        val offset = shadowOf(planner).nextStartedActivityForResult.intent
        assertEquals(TravelPlannerOffsetActivity::class.java.name, offset.component?.className)
        val offsetPicker = Robolectric.buildActivity(TravelPlannerOffsetActivity::class.java, offset).setup().get()
        assertTrue(expanded(offsetPicker.findViewById(R.id.linear_bottom)))
        val hoursPicker = offsetPicker.findViewById<NumberPicker>(R.id.hoursPicker)
        // DPAD_DOWN moves the wheel to the next value, so one more than the current one is
        // expected.
        val hours = hoursPicker.value + 1
        hoursPicker.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        assertTrue(Host.runUntil(3) { hoursPicker.computeScroll(); hoursPicker.value == hours }) // the wheel turns as it is drawn
        Screen.settle()
        Ui.tap(offsetPicker.findViewById<View>(R.id.buttonOffsetSelected))
        assertTrue(Host.runUntil(5) { offsetPicker.isFinishing })
        shadowOf(planner).receiveResult(offset, shadowOf(offsetPicker).resultCode, shadowOf(offsetPicker).resultIntent)
        // a new search: the recommended train now arrives the new offset before the flight
        assertTrue(Host.runUntil(20) { log.count { it.endsWith("/planner/timetable") } > plannerCalls })
        val suggestions = list!!.adapter as RealTimeListAdapter
        // Example: a flight at 12:40 with hours = 2 gives 10:40, so the recommended train must
        // arrive after 10:10 and no later than 10:40.
        val before = flight - hours * 3_600_000L
        assertTrue("no suggestions for the new offset", Host.runUntil(20) {
            // firstOrNull plus == true makes a missing recommended row or arrival time count as
            // not yet.
            suggestions.currentList.firstOrNull { it.isRecommended == true }?.arrivalTime?.let { it <= before && it > before - 1_800_000L } == true })
    }

    @Test
    fun lateEveningTimePickerSearchesTomorrow() {
        // a phone in Norway, with the server's clock (which the app follows) at 22:30
        val zone = TimeZone.getDefault()
        // Makes Calendar-based code in the app and this test read the same zone as
        // DateTimeManager; undone in finally.
        TimeZone.setDefault(DateTimeManager.instance.timeZone)
        // Today at 22:30 in the app's zone; seconds are kept from now.
        val evening = ZonedDateTime.now(DateTimeManager.instance.timeZone.toZoneId()).withHour(22).withMinute(30)
        val backend = StubBackend.start()
        // Shifts the stub server's clock so that it reports 22:30.
        backend.clockOffsetMillis = evening.toInstant().toEpochMilli() - System.currentTimeMillis()
        try {
            val main = RealTimeJobsTest.openMain()
            val planTrip = main.window.decorView.findViewById<View>(R.id.travel_planner_button)
            Host.runUntil(30) { planTrip.isShown && planTrip.width > 0 }
            Ui.tap(planTrip)
            val planner = Robolectric.buildActivity(TravelPlannerActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
            val flights = planner.findViewById<RecyclerView>(R.id.flightDeparturesRecyclerView)
            assertTrue("no flights", Host.runUntil(30) { (flights.adapter?.itemCount ?: 0) > 0 && flights.childCount > 0 })
            // the picker opens two hours ahead, past midnight, and the user searches from there
            Ui.tap(planner.findViewById<View>(R.id.dateHeader))
            val pick = shadowOf(planner).nextStartedActivityForResult.intent
            val picker = Robolectric.buildActivity(TravelPlannerTimePickerActivity::class.java, pick).setup().get()
            assertTrue(expanded(picker.findViewById(R.id.time_picker_bottom)))
            // The preset is searched as it opens, with no date or time changed; two hours past
            // 22:30 is 00:30 on the next day.
            Ui.tap(picker.findViewById<View>(R.id.buttonSearchJourney))
            assertTrue(Host.runUntil(5) { picker.isFinishing })
            // Example: an evening on the 14th expects the 15th in dd.MM.yyyy.
            val tomorrow = evening.plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
            assertEquals(tomorrow, shadowOf(picker).resultIntent.getStringExtra("intent_time_picker_search_button_date"))
        } finally {
            // Reset here so that later tests in the same JVM see the real clock and zone.
            backend.clockOffsetMillis = 0
            TimeZone.setDefault(zone)
        }
    }
}
