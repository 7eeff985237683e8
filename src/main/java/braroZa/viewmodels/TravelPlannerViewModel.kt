/*
 * Holds the flight list and search state for a travel planner screen and runs flight searches
 * through the travel planner service. A date search replaces the list. A scroll search asks for
 * flights from the last held flight's departure and merges that page in. Results, error state and
 * loading state go out through three publish relays that the screen observes. The two ongoing
 * flags show which search is in flight.
 */
package braroZa.viewmodels

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import java.text.DateFormat
import java.text.ParseException
import java.util.TimeZone
import braroZa.entities.FlightModel
import braroZa.factories.ServiceFactory
import braroZa.factories.getTravelPlannerService
import braroZa.services.ITravelPlannerService
import braroZa.utils.DateTimeManager
import braroZa.utils.DateTimeUtil
import braroZa.utils.JalderexLocaleFormat
import braroZa.utils.PrefUtil

class TravelPlannerViewModel: ViewModel() {

    private val travelPlannerService: ITravelPlannerService = ServiceFactory.getInstance().getTravelPlannerService()

    var flights: MutableList<FlightModel> = ArrayList()
        private set
    var lastChosenTime: String
    var lastChosenDate = ""
    /**
     * Epoch milliseconds of the chosen date and time, or 0 until a parse succeeds.
     */
    var lastCombinedSearchDate: Long

    var searchByScrollOngoing = false
    var searchByDateOnGoing = false

    val showContent: PublishRelay<List<FlightModel>> = PublishRelay.create()
    val showError: PublishRelay<Boolean> = PublishRelay.create()
    val loadingRelay: PublishRelay<Boolean> = PublishRelay.create()

    init {
        PrefUtil.isClockKnown = false
        lastChosenTime = ""
        lastCombinedSearchDate = 0
        // Start two hours ahead of the best known current time
        storeParsedDates(
                DateTimeManager.getInstance().bestUTCTimeAtTheMoment + DateTimeUtil.hoursInMs(2))
    }

    /**
     * Stores both strings, then parses them joined with no separator, date first, so they must
     * match the pattern exactly. The parse is done in Stockholm time. On ParseException the
     * strings are already updated but the timestamp keeps its old value.
     */
    private fun parseChosenDateTime(chosenTime: String, chosenDate: String) {
        try {
            lastChosenTime = chosenTime
            lastChosenDate = chosenDate
            val formatter: DateFormat = JalderexLocaleFormat("dd.MM.yyyy" + "HH:mm")
            formatter.timeZone = TimeZone.getTimeZone("Europe/Stockholm")
            lastCombinedSearchDate = formatter.parse(chosenDate + chosenTime)?.time ?: 0
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    fun setFlights(flights: MutableList<FlightModel>): List<FlightModel> {
        this.flights = flights
        return flights
    }

    // Adds the new page and drops duplicates with the same departure time and destination
    fun appendFlights(flights: List<FlightModel>): List<FlightModel> {
        this.flights.addAll(flights)
        // distinctBy keeps the first occurrence, so entries already held win over copies in the
        // new page. The list is also replaced by a new instance.
        this.flights = this.flights.distinctBy { Pair(it.departureDateTime, it.destinationId) }.toMutableList()
        return this.flights
    }

    /**
     * The relay and flag updates run when this is called, not when the returned Completable is
     * subscribed.
     */
    fun searchFlights(departureTime: Long, scrollable: Boolean = false): Completable {
        loadingRelay.accept(true)
        showError.accept(false)
        searchByDateOnGoing = true
        return travelPlannerService.getFlights(departureTime, scrollable)
                .doOnSuccess {
                    setFlights(it.toMutableList())
                    showContent.accept(it)
                    searchByDateOnGoing = false
                }
                .doOnError {
                    showError.accept(true)
                    searchByDateOnGoing = false
                }
                .doOnDispose { resetSearchByDate(this) }
                .ignoreElement()
    }

    fun searchFlightsByScroll(): Completable {
        showError.accept(false)
        // If there is no last flight or its time can't be parsed, the search starts from 0.
        val departureTime = DateTimeUtil.toDateIso8601(flights.lastOrNull()?.departureDateTime)?.time ?: 0L
        searchByScrollOngoing = true
        return travelPlannerService.getFlights(departureTime, true)
                .doOnSuccess {
                    appendFlights(it)
                    // Emits the whole merged list, not just the new page.
                    showContent.accept(flights)
                    searchByScrollOngoing = false
                }
                .doOnError {
                    showError.accept(true)
                    searchByScrollOngoing = false
                }
                .doOnDispose { resetSearchByScroll(this) }
                .ignoreElement()
    }

    /**
     * Turns the timestamp into date and time strings and parses them back. Because the time string
     * is read as HH:mm, the stored value keeps only minute precision.
     */
    fun storeParsedDates(finalTimestamp: Long) {
        val parsedDate = DateTimeUtil.norwegianDateFromLongToStringFormatter(finalTimestamp)
        val parsedHoursAndMinutes = DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(finalTimestamp)
        parseChosenDateTime(parsedHoursAndMinutes, parsedDate)
    }

    companion object {

        /**
         * Used as a doOnDispose handler to undo the loading state of an aborted date search.
         */
        fun resetSearchByDate(model: TravelPlannerViewModel) {
            model.loadingRelay.accept(false)
            model.searchByDateOnGoing = false
        }

        fun resetSearchByScroll(model: TravelPlannerViewModel) {
            model.loadingRelay.accept(false)
            model.searchByScrollOngoing = false
        }
    }

}
