package braroZa.departures

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import braroZa.components.TravelPlannerActivity
import braroZa.components.TravelPlannerOffsetActivity
import braroZa.components.TravelPlannerTimePickerActivity
import braroZa.testing.Host
import no.jalderex.jalderex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubBackend

/** J7: the plan-trip button opens the flights list; a flight gives train suggestions; time and offset pickers. */
@RunWith(RobolectricTestRunner::class)
class TravelPlannerTest {

    @Test
    fun planTripToFlight() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val main = RealTimeJobsTest.openMain()
        main.window.decorView.findViewById<View>(R.id.travel_planner_button).performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(TravelPlannerActivity::class.java.name, intent.component?.className)
        val planner = Robolectric.buildActivity(TravelPlannerActivity::class.java, intent).setup().get()
        val root = planner.window.decorView
        val flights = root.findViewById<RecyclerView>(R.id.flightDeparturesRecyclerView)
        assertTrue("no flights", Host.runUntil(30) { (flights.adapter?.itemCount ?: 0) > 0 && flights.childCount > 0 })

        // the time picker opens from the date header
        Screen.settle()
        root.findViewById<View>(R.id.dateHeader).performClick()
        assertEquals(TravelPlannerTimePickerActivity::class.java.name, shadowOf(planner).nextStartedActivityForResult.intent.component?.className)

        val log = StubBackend.start().requestLog
        val searches = log.count { it.endsWith("/planner/timetable") }
        Screen.settle()
        flights.getChildAt(0).performClick()
        // the chosen flight opens the suggestions, searched for trains that reach it in time
        assertTrue("no train search", Host.runUntil(30) { log.count { it.endsWith("/planner/timetable") } > searches })
        val list = root.findViewById<ViewGroup>(R.id.list_view_container)?.findViewById<RecyclerView>(R.id.listView)
        assertTrue("no suggestions", Host.runUntil(10) { (list?.adapter?.itemCount ?: 0) > 0 })
        val plannerCalls = log.count { it.endsWith("/planner/timetable") }

        // a new meet-up offset from the offset picker searches again
        Screen.settle()
        root.findViewById<View>(R.id.change_offset_button).performClick()
        val offset = shadowOf(planner).nextStartedActivityForResult.intent
        assertEquals(TravelPlannerOffsetActivity::class.java.name, offset.component?.className)
        val hours = offset.getIntExtra("offset_hours_selected", 0) + 1
        shadowOf(planner).receiveResult(offset, Activity.RESULT_OK,
            Intent().putExtra("offset_hours_selected", hours).putExtra("offset_minutes_selected", 0))
        assertTrue(Host.runUntil(20) { log.count { it.endsWith("/planner/timetable") } > plannerCalls })
    }
}
