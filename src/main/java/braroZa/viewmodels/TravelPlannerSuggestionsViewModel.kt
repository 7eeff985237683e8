/*
 * Runs the train-suggestion search for a chosen flight and holds the user's current choices.
 * getTravelSuggestions raises the loading flag, clears the error flag and calls the travel planner
 * service. Its result goes through the success or error handler into showContent or showError.
 * When the search starts from the list, delivery is held back until a minimum time has passed
 * since the request began, using a main-looper Handler. fromStation, chosenFlight, bestDeparture
 * and the offset fields are mutable state that saveTravelSuggestion reads together. logTimeDiff
 * sorts the time until flight departure into log buckets.
 */
package braroZa.viewmodels

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Consumer
import java.util.Calendar
import java.util.concurrent.TimeUnit
import braroZa.App
import braroZa.entities.FlightModel
import braroZa.entities.JourneyModel
import braroZa.factories.ServiceFactory
import braroZa.log.LogHandler
import braroZa.room.entity.Station
import braroZa.services.IBackgroundService
import braroZa.services.ITravelPlannerService
import braroZa.services.StationService
import braroZa.utils.DateTimeUtil
import no.jalderex.jalderex.R

class TravelPlannerSuggestionsViewModel : ViewModel() {
    private val backgroundService: IBackgroundService = ServiceFactory.getInstance().backgroundService
    /**
     * PublishRelays keep no value, so the UI must subscribe before a search emits or it misses the
     * result.
     */
    val showContent: PublishRelay<List<JourneyModel>> = PublishRelay.create()
    val showError: PublishRelay<Boolean> = PublishRelay.create()
    val loadingRelay: PublishRelay<Boolean> = PublishRelay.create()
    val remoteConstantsUpdatedTravelPlanner: PublishRelay<Boolean> = backgroundService.remoteConstantsUpdatedTravelPlanner
    /**
     * Starts empty, and only updateStation feeds it. fromStation itself starts from
     * StationService, so the two agree only after the first updateStation call.
     */
    val selectedFromStation: BehaviorRelay<Station> = BehaviorRelay.create()
    var fromStation: Station = StationService.getInstance().fromStation
    private val travelPlannerService: ITravelPlannerService = ServiceFactory.getInstance().travelPlannerService

    var chosenFlight: FlightModel? = null
    var bestDeparture: JourneyModel? = null

    /**
     * The defaults give a total offset of 60 minutes.
     */
    var selectedOffsetHours: Int = 1
    var selectedOffsetMinutes: Int = 0

    /**
     * Example: 2 hours and 15 minutes gives 2*60+15 = 135.
     */
    val selectedTotalOffset: Int
        get() = (selectedOffsetHours * 60) + selectedOffsetMinutes

    fun deleteTravelSuggestion() = travelPlannerService.deleteTravelSuggestion()

    fun getRemoteConfig() {
        backgroundService.getRemoteConfig()
    }


    fun getTravelSuggestions(
        departureTime: String,
        arrivalOffsetToFlight: Int,
        fromStation: Station,
        initialSearchFromList: Boolean = false
    ): Completable {
        // Both relay updates happen when this method is called, before anyone subscribes to the
        // returned Completable.
        loadingRelay.accept(true)
        showError.accept(false)
        // Captured here so the minimum-delay logic can measure elapsed time from the start of the
        // call.
        val requestStartTime = System.currentTimeMillis()

        return travelPlannerService.getTrainDepartures(departureTime, arrivalOffsetToFlight, fromStation)
            .doOnSuccess (SuggestionsSuccessHandler(initialSearchFromList, this, requestStartTime))
            .doOnError (SuggestionsErrorHandler(initialSearchFromList, this, requestStartTime))
            .doOnDispose { hideLoadingIndicator(this) }
            .ignoreElement()
    }

    /**
     * Logs nothing if no flight is chosen.
     */
    fun logTimeDiff() {
        chosenFlight
            ?.let {
                val departureDate = DateTimeUtil.toDateIso8601(it.departureDateTime)
                val departureMillis = departureDate?.time
                val currentMillis = Calendar.getInstance().timeInMillis
                val millisLeftUntilDeparture = departureMillis?.minus(currentMillis)
                // An unknown departure time counts as zero hours left
                val hoursUntilDeparture = TimeUnit.MILLISECONDS.toHours(millisLeftUntilDeparture ?: 0L)
                when (hoursUntilDeparture) {
                    in 0..3 -> LogHandler.sendHuskReiseLog("WithinFourHours")
                    in 4..5 -> LogHandler.sendHuskReiseLog("BetweenFourAndSixHours")
                    in 6..11 -> LogHandler.sendHuskReiseLog("BetweenSixAndElevenHours")
                    in 12..23 -> LogHandler.sendHuskReiseLog("BetweenTwelveHoursAndOneDay")
                    in 24..47 -> LogHandler.sendHuskReiseLog("BetweenOneAndTwoDays")
                    in 48..95 -> LogHandler.sendHuskReiseLog("BetweenTwoAndFourDays")
                    in 96..167 -> LogHandler.sendHuskReiseLog("BetweenFourDaysAndOneWeek")
                }
            }
    }
    fun saveTravelSuggestion() {
        // All four fields are copied first so the save uses one consistent set of values.
        val station = this.fromStation
        val flight = this.chosenFlight
        val suggestedOffset = this.selectedTotalOffset
        val bestDeparture = this.bestDeparture

        // Nothing is stored unless both a flight and a best departure are set.
        flight?.let { chosen ->
            bestDeparture?.let { departure ->
                travelPlannerService
                    .storeTravelSuggestion(station, chosen, suggestedOffset, departure, null)
            }
        }
    }

    /**
     * Keeps the field and the relay in step so observers see the same station that
     * saveTravelSuggestion will use.
     */
    fun updateStation(station: Station) {
        fromStation = station
        selectedFromStation.accept(station)
    }

    fun showResultWithMinDelay(
        success: Boolean,
        requestStartTime: Long,
        result: List<JourneyModel>?
    ) {
        // The resource value is used as milliseconds, because its difference from the elapsed time
        // is passed to postDelayed.
        val minTime = App.context.resources.getInteger(R.integer.slide_duration)
        val requestTime = System.currentTimeMillis() - requestStartTime

        // Example: with minTime 400 and a request that took 150, delivery is posted to the main
        // thread 250 ms later. If the request took 500, the result is delivered at once on the
        // current thread.
        if (requestTime < minTime) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    deliverResult(result, success, this)
                }, (minTime - requestTime).toLong()
            )
        } else if (result != null && success) {
            showContent.accept(result)
        } else {
            showError.accept(true)
        }
    }

    private class SuggestionsSuccessHandler(
        private val initialSearchFromList: Boolean,
        private val viewModel: TravelPlannerSuggestionsViewModel,
        private val requestStartTime: Long
    ) : Consumer<List<JourneyModel>> {
        @Throws(Throwable::class)
        override fun accept(t: List<JourneyModel>) = handleSuccess(t)

        /**
         * Only list-started searches wait for the minimum delay. Other searches emit the journeys
         * immediately.
         */
        private fun handleSuccess(journeys: List<JourneyModel>) {
            if (initialSearchFromList) {
                viewModel.showResultWithMinDelay(true, requestStartTime, journeys)
            } else
                viewModel.showContent.accept(journeys)
        }
    }

    private class SuggestionsErrorHandler(
        private val initialSearchFromList: Boolean,
        private val viewModel: TravelPlannerSuggestionsViewModel,
        private val requestStartTime: Long
    ) : Consumer<Throwable> {
        @Throws(Throwable::class)
        override fun accept(t: Throwable) = handleError(t)

        /**
         * The throwable is not inspected. doOnError does not consume it, so it still reaches the
         * Completable's subscriber.
         */
        private fun handleError(it: Throwable) {
            if (initialSearchFromList) {
                viewModel.showResultWithMinDelay(false, requestStartTime, null)
            } else {
                viewModel.showError.accept(true)
            }
        }
    }

    companion object {
        private fun hideLoadingIndicator(model: TravelPlannerSuggestionsViewModel) {
            model.loadingRelay.accept(false)
        }

        /**
         * Uses the same rule as the immediate branch of showResultWithMinDelay, run on the main
         * thread after the delay.
         */
        private fun deliverResult(
            result: List<JourneyModel>?,
            success: Boolean,
            model: TravelPlannerSuggestionsViewModel
        ) {
            if (result != null && success) {
                model.showContent.accept(result)
            } else {
                model.showError.accept(true)
            }
        }
    }
}
