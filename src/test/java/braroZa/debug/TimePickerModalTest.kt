/*
 * Tests TimePickerModalActivity by opening it with a last chosen time and date and reading the
 * result it sets. open builds the activity from a time and date string pair, search presses the
 * search button and checks the result's fixed keys, and pick runs the scenarios: no extras, a
 * future arrival search and a past departure search. The main test pins the default time zone to
 * the app's and restores it afterwards, and a second test checks that back presses reach a
 * registered callback instead of closing the sheet.
 */
package braroZa.debug

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import braroZa.common.OnBackPressedEventCallback
import braroZa.components.TimePickerModalActivity
import braroZa.testing.Host
import braroZa.testing.Ui
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.TimeZone
import braroZa.utils.DateTimeManager
import java.time.format.DateTimeFormatter
import no.jalderex.jalderex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J27: the date/time picker, opened by the intent RealTimeExpandedFragment builds, hands back the
 * chosen moment and search type; a moment in the past becomes now; without its extras it closes.
 */
@RunWith(RobolectricTestRunner::class)
class TimePickerModalTest {

    private fun open(time: String?, date: String?): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TimePickerModalActivity::class.java)
        // The date is put only when a time is given, so open(null, null) builds an intent with
        // neither extra.
        if (time != null) intent.putExtra("intent_time_picker_last_chosen_time", time).putExtra("intent_time_picker_last_chosen_date", date)
        val activity = Robolectric.buildActivity(TimePickerModalActivity::class.java, intent).setup().get()
        // A one-unit budget with a never-true condition just lets the activity settle.
        Host.runUntil(1) { false }
        return activity
    }

    private fun search(activity: Activity, arrival: Boolean): Intent {
        // Without a tap the result reports DATE; one tap switches the search type to
        // SEARCH_BY_ARRIVAL.
        if (arrival) Ui.tap(activity.findViewById<View>(R.id.toggleSearchType))
        Ui.tap(activity.findViewById<View>(R.id.buttonSearchJourney))
        // The result code and intent are read only after the activity has started finishing.
        Host.runUntil(3) { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("intent_time_picker_search_button_clicked", result.getStringExtra("intent_time_picker_back"))
        assertEquals(if (arrival) "SEARCH_BY_ARRIVAL" else "DATE", result.getStringExtra("intent_time_picker_is_departure"))
        return result
    }

    @Test
    fun returnsChosenMomentAndSearchType() {
        Host.start()
        // As on a device in the app's zone: the sheet formats "now" in the app's zone but parses
        // in the device's zone.
        val deviceZone = TimeZone.getDefault()
        TimeZone.setDefault(DateTimeManager.instance.timeZone)
        try {
            pick()
        } finally {
            // Restoring in finally keeps the changed zone from leaking into other tests when pick
            // fails.
            TimeZone.setDefault(deviceZone)
        }
    }

    @Test
    fun backBelowAndroid13ReachesTheSheetOnEveryPress() {
        Host.start()
        val tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        val activity = open("14:30", tomorrow) as FragmentActivity
        // the back-pressed callback that phones below Android 13 get in place of the back-invoked one
        var presses = 0
        // The callback takes each press, so both presses reach it and the activity stays open.
        OnBackPressedEventCallback(activity) { presses++ }.register()
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(2, presses)
        assertFalse(activity.isFinishing)
    }

    private fun pick() {
        assertTrue("no extras: closes at once", open(null, null).isFinishing)

        val tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        val arrival = search(open("14:30", tomorrow), arrival = true)
        assertEquals(tomorrow, arrival.getStringExtra("intent_time_picker_search_button_date"))
        // The date and time strings are joined to fit the pattern dd.MM.yyyyHH:mm, so tomorrow
        // plus 14:30 parses to tomorrow at 14:30 in the default zone, which the test has pinned to
        // the app's zone.
        assertEquals(SimpleDateFormat("dd.MM.yyyyHH:mm").parse(tomorrow + "14:30")!!.time,
            arrival.getLongExtra("intent_time_picker_search_button_departure_Date", 0))

        val yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        val past = search(open("14:30", yesterday), arrival = false)
        val chosen = past.getLongExtra("intent_time_picker_search_button_departure_Date", 0)
        // A past choice is replaced by the current time; the window of 120000 ms, two minutes,
        // allows for the time spent running the activity.
        assertTrue("past moment becomes now: $chosen", Math.abs(chosen - System.currentTimeMillis()) < 120_000)
    }
}
