/*
 * Runs the departures flow of MainActivity under Robolectric against stub backends: swapping
 * stations, searching by a chosen arrival time, and opening a departure's details and its walking
 * map. Each test starts through openMain, then polls with Host.runUntil and reads StubBackend's
 * request log to see that a new timetable request was sent. The host, nav and current helpers
 * reach the navigation host fragment and the fragment it shows, and shownList waits until the
 * departures list has laid-out rows.
 */
package braroZa.departures

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import braroZa.launchactivity.LaunchActivity
import braroZa.mainactivity.MainActivity
import braroZa.services.StationService
import braroZa.testing.Host
import braroZa.testing.Ui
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

/** J3-J5: the departures tab of MainActivity, the list by time and a departure's details with its map. */
@RunWith(RobolectricTestRunner::class)
class RealTimeJobsTest {

    companion object {
        /**
         * LaunchActivity hands over to MainActivity, which opens on the departures tab. Once the app
         * has started in this JVM (its stations are in memory), LaunchActivity no longer hands over (its prefetched ticket-type cache
         * tag does not reach the fresh preferences), so later tests open MainActivity
         * with the intent LaunchActivity builds.
         */
        fun openMain(): MainActivity {
            Host.start()
            val app = shadowOf(RuntimeEnvironment.getApplication())
            val launched = braroZa.utils.StorageModel.instance.ticketTypesContainer.stationsList.isNotEmpty()
            if (launched) return Robolectric.buildActivity(MainActivity::class.java,
                android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                    .putExtra("intent_extra_notification_clicked_id", 0)).setup().get()
            Robolectric.buildActivity(LaunchActivity::class.java).setup()
            assertTrue(Host.runUntil(60) { app.peekNextStartedActivity()?.component?.className == MainActivity::class.java.name })
            // The intent LaunchActivity recorded is taken with nextStartedActivity and used to
            // build MainActivity, since Robolectric starts no activity on its own.
            return Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup().get()
        }
    }

    @Test
    fun departuresForChosenStationsAndSwap() {
        val main = openMain()
        val root = main.window.decorView
        val list = root.findViewById<RecyclerView>(R.id.listView)
        // The ?: 0 covers a list or adapter that does not exist yet while the screen is still
        // being built.
        assertTrue("no departures shown", Host.runUntil(30) { (list?.adapter?.itemCount ?: 0) > 0 })
        // The stations are read before the swap so they can be compared crosswise after it.
        val from = StationService.instance.fromStation
        val to = StationService.instance.toStation
        val log = StubBackend.start().requestLog
        // Only requests after this index count, so earlier timetable calls cannot satisfy the
        // wait.
        val before = log.size
        Screen.settle()
        Ui.tap(root.findViewById<View>(R.id.swapStationsButton))
        // A request ending in /v2/timetable after the swap shows that the departures were loaded
        // again.
        assertTrue(Host.runUntil(30) { log.drop(before).any { it.endsWith("/v2/timetable") } })
        assertEquals(to.stationIdentifier, StationService.instance.fromStation.stationIdentifier)
        assertEquals(from.stationIdentifier, StationService.instance.toStation.stationIdentifier)
    }

    private fun host(main: MainActivity) = main.supportFragmentManager.primaryNavigationFragment as androidx.navigation.fragment.NavHostFragment
    private fun nav(main: MainActivity) = host(main).navController
    /**
     * The !! fails the test if the nav host has no primary fragment yet.
     */
    private fun current(main: MainActivity) = host(main).childFragmentManager.primaryNavigationFragment!!

    private fun shownList(main: MainActivity): RecyclerView {
        val list = main.window.decorView.findViewById<RecyclerView>(R.id.listView)
        // Waits on laid-out children rather than adapter items, because later steps tap the view
        // at position 0.
        assertTrue("no departures shown", Host.runUntil(30) { list.childCount > 0 })
        return list
    }

    @Test
    fun departuresByChosenTime() {
        val main = openMain()
        shownList(main)
        Screen.settle()
        Ui.tap(main.window.decorView.findViewById<View>(R.id.realtime_footer))
        assertTrue(Host.runUntil(10) { nav(main).currentDestination?.id == R.id.realTimeExpandedFragment })
        val expanded = current(main) as braroZa.fragments.RealTimeExpandedFragment
        val page = expanded.requireView()
        val log = StubBackend.start().requestLog
        val before = log.size
        Screen.settle()
        Ui.tap(page.findViewById<View>(R.id.dateHeader))
        // The date header starts the picker for a result; the test answers that request itself
        // instead of running the picker.
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        // the user picks tomorrow 08:00 as arrival time
        val chosen = java.util.Calendar.getInstance().apply {
            // If today is day D, chosen is day D+1 at 08:00 local time, with seconds and
            // milliseconds kept from the current moment.
            add(java.util.Calendar.DAY_OF_YEAR, 1); set(java.util.Calendar.HOUR_OF_DAY, 8); set(java.util.Calendar.MINUTE, 0)
        }.timeInMillis
        // The result carries the same keys the picker sets: the search-button marker, arrival mode
        // and the chosen moment in milliseconds.
        shadowOf(main).receiveResult(picker, android.app.Activity.RESULT_OK, android.content.Intent()
            .putExtra("intent_time_picker_back", "intent_time_picker_search_button_clicked")
            .putExtra("intent_time_picker_is_departure", "SEARCH_BY_ARRIVAL")
            .putExtra("intent_time_picker_search_button_departure_Date", chosen))
        assertTrue(Host.runUntil(30) { log.drop(before).any { it.endsWith("/v2/timetable") } })
        val list = page.findViewById<RecyclerView>(R.id.listView)
        // Waits until the view model's date search has finished and rows are laid out before
        // reading journeys and firstCellPosition.
        assertTrue(Host.runUntil(30) { !expanded.getViewModel().searchByDateOnGoing && list.childCount > 0 })
        val vm = expanded.getViewModel()
        // the list is around the chosen time and points at the first train arriving at or after it
        assertTrue(vm.journeys.first().departureTime > chosen - 3 * 3_600_000)
        // firstCellPosition must point at a journey arriving at or after the chosen moment, since
        // an arrival search was requested.
        assertTrue(vm.journeys[vm.firstCellPosition].arrivalTime >= chosen)
    }

    @Test
    fun departureDetailsWithStopsAndMap() {
        // a debug test session in which buses replace the trains; the bus stop is a walk from the station
        val session = StubBackend.TestSession().apply { allJourneysDisrupted = true }
        // The session is registered on the stub backend and its token stored before openMain, so
        // the first departures load already uses it.
        StubBackend.start().testSessions[session.token] = session
        braroZa.utils.StorageModel.getInstance().setMockSessionToken(session.token)
        val main = openMain()
        val list = shownList(main)
        Screen.settle()
        Ui.tap(list.getChildAt(0))
        assertTrue(Host.runUntil(15) { nav(main).currentDestination?.id == R.id.realTimeDetailedFragment })
        // The journey comes from the navigation arguments, so the expected stops come from the
        // same data the detail screen was given.
        val journey = braroZa.fragments.RealTimeDetailedFragmentArgs.fromBundle(nav(main).currentBackStackEntry!!.arguments!!).journey
        // Stops without a station name are dropped; the first and last named stops must appear on
        // the page.
        val stops = journey.legs.flatMap { it.stops.orEmpty() }.mapNotNull { it.stationName }
        assertTrue(Host.runUntil(10) { current(main) is braroZa.fragments.RealTimeDetailedFragment })
        val page = current(main).requireView()
        assertTrue(Host.runUntil(10) { Screen.texts(page).containsAll(listOf(stops.first(), stops.last())) })

        // the walking leg opens the map at the walk's end, once the user agrees
        val walk = journey.legs.first { it.type == "WALK" }
        // The walk row is found by its visible text, which is built from the leg's duration in
        // minutes.
        Ui.click(page, "Walk ${walk.durationInMinutes}")
        // Pressing the dialog's positive button stands for the user agreeing to open the map.
        Ui.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        Host.runUntil(1) { false }
        // generateSequence drains started intents until the first ACTION_VIEW one and skips any
        // others on the way; it stops at null.
        val map = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.action == android.content.Intent.ACTION_VIEW }
        // The map intent's data must end with the walk's arrival coordinates as a loc query.
        assertTrue(map!!.dataString!!.endsWith("q=loc:${walk.arrivalLatitude},${walk.arrivalLongitude}"))
    }
}
