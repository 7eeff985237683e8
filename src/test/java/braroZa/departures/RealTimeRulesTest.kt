package braroZa.departures

import androidx.activity.ComponentActivity
import braroZa.components.compose.DepartureCardView
import braroZa.components.compose.DepartureCardViewConfig
import braroZa.entities.JourneyModel
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RealTimeResponse
import braroZa.requests.SearchJourneyRequest
import braroZa.room.entity.Station
import braroZa.services.JourneyListMapper
import braroZa.services.JourneyResponseParser
import braroZa.testing.Host
import braroZa.testing.Ui
import braroZa.utils.DateTimeUtil
import braroZa.viewmodels.RealTimeViewModel
import braroZa.viewmodels.RealtimeSearchType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single
import no.jalderex.jalderex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules J3-J5 rest on: reading the timetable answer and searching by departure or arrival time. */
@RunWith(RobolectricTestRunner::class)
class RealTimeRulesTest {

    private fun journey(dep: Long, arr: Long) =
        """{"departureTime":$dep,"departurePlatform":"2","arrivalTime":$arr,"arrivalPlatform":"1","disruptionGUID":"",
           "disruptionTitle":"","disruptionBody":"","hasStrikeThrough":false,"legs":[],"allDeparturesCanceled":false,
           "transportType":"0","backendGeneratedEmptyTrip":false}"""

    private fun parse(body: String): Any =
        Single.just(body).flatMap(JourneyResponseParser.instance).map(JourneyListMapper.instance)
            .map<Any> { it }.onErrorReturn { it }.blockingGet()

    @Test
    fun journeyAnswerIsReadByItsResponseCode() {
        Host.start()
        val now = System.currentTimeMillis()
        val ok = """{"responseCode":0,"pollingSeconds":30,"serverTime":$now,"lastSearchableDate":$now,
            "journeys":[${journey(now + 60_000, now + 900_000)},${journey(now + 1_260_000, now + 2_100_000)}]}"""
        val journeys = parse(ok) as List<*>
        assertEquals(listOf(now + 60_000, now + 1_260_000), journeys.map { (it as JourneyModel).departureTime })
        assertTrue(parse("""{"responseCode":15,"responseText":"Unknown station"}""") is RARSJsonDecoderError)
        assertTrue(parse("""{"responseCode":0,"journeys":"none"}""") is RARSJsonParseError)
    }

    @Test
    fun searchByDepartureOrArrivalTime() {
        Host.start()
        val a = Station("OSL", "Oslo S", 59.911, 10.753, 0f)
        val b = Station("GAR", "Oslo Lufthavn", 60.19, 11.09, 0f)
        // only the searches from a chosen time (or the next page) send the time
        val timed = RealtimeSearchType.values().filter { SearchJourneyRequest(a, b, 0L, it).jsonBody.has("journeyStartTimeUtc") }
        assertEquals(setOf(RealtimeSearchType.SCROLL, RealtimeSearchType.DATE, RealtimeSearchType.SEARCH_BY_ARRIVAL), timed.toSet())

        // chosen time T: the first journey leaves before T and arrives after it; the second leaves after T
        val t = (System.currentTimeMillis() / 60_000 + 180) * 60_000
        val list: List<JourneyModel> = Gson().fromJson("[${journey(t - 1_200_000, t + 600_000)},${journey(t + 300_000, t + 2_100_000)}]",
            object : TypeToken<List<JourneyModel>>() {}.type)
        val vm = RealTimeViewModel()
        vm.storeChosenDateTime(DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(t), DateTimeUtil.norwegianDateFromLongToStringFormatter(t))
        assertEquals(t, vm.lastCombinedSearchDate)
        vm.searchType = RealtimeSearchType.DATE
        vm.addJourneys(list)
        assertEquals(1, vm.firstCellPosition)
        vm.searchType = RealtimeSearchType.SEARCH_BY_ARRIVAL
        vm.addJourneys(list)
        assertEquals(0, vm.firstCellPosition)
    }

    @Test
    fun departedTrainShowsNoCountdown() {
        Host.start()
        val now = System.currentTimeMillis()
        // a train that left three minutes ago has no countdown; the list then shows its clock time
        val gone: JourneyModel = Gson().fromJson(journey(now - 180_000, now + 900_000), JourneyModel::class.java)
        assertEquals("", gone.isDepartureTimeBelowFifteenMin())
    }

    @Test
    fun departureCardWithoutLegs() {
        Host.start()
        val now = System.currentTimeMillis()
        val journey: JourneyModel = Gson().fromJson(journey(now + 1_800_000, now + 2_700_000), JourneyModel::class.java)
        // the expanded list hands each row's journey to its card through the card's config
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val card = DepartureCardView(screen).apply { setCardConfig(DepartureCardViewConfig(journey = journey, position = 1)) }
        screen.setContentView(card)
        // a departure without legs is shown as a card saying there are no departures
        assertTrue(Host.runUntil(5) { Ui.texts(card).contains(screen.getString(R.string.realtime_no_departures)) })
    }
}
