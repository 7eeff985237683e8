/*
 * Fetches flights and train departures from a remote service and keeps one stored travel
 * suggestion whose best departure is refreshed from live data. Each network call goes through the
 * shared network handler, moves to the io scheduler, and is turned into a typed result by one of
 * three parser objects that handle response codes the same way. Later steps reject empty or
 * unusable results with numbered TravelPlannerServiceError codes. All database work runs on one
 * single-thread executor in the companion object, and each caller blocks on the task's future, so
 * writes are serialised and finished before the call returns. searchAndUpdateTravel ties these
 * together: it loads the stored suggestion, drops it if its flight left more than an hour ago,
 * queries departures again and passes the parsed result to BestDepartureUpdater.
 */
package braroZa.services

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executors
import braroZa.App
import braroZa.entities.FlightModel
import braroZa.entities.JourneyModel
import braroZa.factories.RequestFactory
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.JalderexInjector
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RARSResponse
import braroZa.network.response.RealTimeResponse
import braroZa.network.response.RootResponseCode
import braroZa.network.response.TravelPlannerResponse
import braroZa.network.response.WafError
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.Station
import braroZa.room.entity.TravelSuggestion
import braroZa.room.repository.TravelSuggestionRepository
import braroZa.utils.DateTimeManager
import braroZa.utils.DateTimeUtil
import no.jalderex.jalderex.R

@Suppress("unused", "MemberVisibilityCanPrivate")
@StabilityInferred(parameters = 1)
class TravelPlannerService : ITravelPlannerService {
    /**
     * Runs as a doOnSuccess side effect in searchAndUpdateTravel. It picks the new best departure
     * from the response, decides whether its times differ from the stored one, and saves both on
     * the database executor. It blocks the io thread until the write finishes, so the returned
     * Completable completes only after the database is updated.
     */
    class BestDepartureUpdater(private val suggestion: TravelSuggestion, private val service: TravelPlannerService)
        : Consumer<RealTimeResponse> {
        companion object {
            /**
             * Always writes the model, which is null when no recommended journey remains. The
             * time-changed flag is written only when changed is true. False or null leave the
             * stored flag as it is, so a flag that is set stays set.
             */
            fun saveBestDeparture(model: JourneyModel?, suggestion: TravelSuggestion, changed: Boolean?) {
                TravelSuggestionRepository(AppDatabase.getDatabase(App.context).travelSuggestionDao())
                    .updateBestDeparture(model, suggestion.id)
                if (changed == true) {
                    TravelSuggestionRepository(AppDatabase.getDatabase(App.context).travelSuggestionDao())
                        .updateTimeChanged(changed, suggestion.id)
                }
            }
        }
        override fun accept(response: RealTimeResponse) {
            updateBestDeparture(response)
        }

        private fun updateBestDeparture(response: RealTimeResponse) {
            // There is no time filter and no sort here, unlike validateJourneys, so "first"
            // follows the order of the response. For example, with journeys [departed+recommended,
            // waiting+recommended], the second one is chosen.
            val model = response.journeys
                        .filter { !it.hasDeparted }
                        .firstOrNull { it.isRecommended == true }
            // Stays null when the stored flag is already true, which makes saveBestDeparture skip
            // the flag update.
            var changed: Boolean? = null
            // Once a time change has been stored, it is not evaluated again.
            if (suggestion.timeChanged != true) {
                changed = service.hasTimeChanged(suggestion.bestDeparture, model)
            }

            // Runs on the shared single-thread executor so this write cannot interleave with other
            // reads or writes of the suggestion. The get() call rethrows any failure from the
            // write.
            dbExecutor.submit {
                saveBestDeparture(model, suggestion, changed)
            }.get()
        }
    }

    /**
     * Blocks the caller until the row is removed. searchAndUpdateTravel calls this on the
     * subscribing thread before it returns its error.
     */
    override fun deleteTravelSuggestion() {
        dbExecutor.submit {
            deleteStoredSuggestion()
        }.get()
    }

    /**
     * True if either the departure time or the arrival time differs. Null journeys give null
     * times: stored null with a new non-null journey counts as changed, and two nulls count as
     * unchanged.
     */
    fun hasTimeChanged(firstJourney: JourneyModel?, secondJourney: JourneyModel?): Boolean {
        return firstJourney?.departureTime != secondJourney?.departureTime
                || firstJourney?.arrivalTime != secondJourney?.arrivalTime
    }

    /**
     * The epoch time is formatted as ISO-8601 for the request. A successful parse with no flights
     * becomes error code 0 in toFlightList.
     */
    override fun getFlights(departureTime: Long, scrollable: Boolean) : Single<List<FlightModel>> {
        return JalderexInjector.instance.networkHandler
                .makeRESTRequest(RequestFactory.instance.flightsRequest(DateTimeUtil.toDateIso8601(departureTime), scrollable))
                .observeOn(Schedulers.io())
                .flatMap(FlightsParser)
                .flatMap { toFlightList(it) }
    }

    override fun getTrainDepartures(departureTime: String, arrivalOffsetToFlight: Int, fromStation: Station): Single<List<JourneyModel>> {
        // Rejects an empty station identifier with code 1 before any network request is made.
        if (fromStation.stationIdentifier == "") {
            return Single.error(TravelPlannerServiceError(1, "", ""))
        }
        return JalderexInjector.instance.networkHandler
                .makeRESTRequest(RequestFactory.instance.travelPlannerRequest(departureTime, arrivalOffsetToFlight, fromStation.stationIdentifier))
                .observeOn(Schedulers.io())
                .flatMap(TrainDeparturesParser)
                .flatMap { validateJourneys(it) }
    }

    /**
     * Every read goes to the database through the executor and blocks, so callers should keep the
     * result in a local variable rather than read the property again.
     */
    override val travelSuggestion: TravelSuggestion? get() {
        return dbExecutor.submit<TravelSuggestion?> {
            loadStoredSuggestion()
        }.get()
    }

    fun toFlightList(response: TravelPlannerResponse): Single<List<FlightModel>> {
        // An empty list is treated as a failure (code 0), so subscribers never receive an empty
        // success. The list that is returned is a copy.
        return if (response.flightDepartures.isEmpty()) {
            Single.error(TravelPlannerServiceError(0, "", ""))
        } else {
            Single.just(response.flightDepartures.toMutableList())
        }
    }

    /**
     * Keeps journeys that have not departed and that leave after the current best UTC time, sorted
     * by departure. The result needs at least two journeys, and at least one of them must be
     * recommended. Example: three journeys, one already departed, with neither of the other two
     * recommended, ends in code 2.
     */
    fun validateJourneys(response: RealTimeResponse): Single<List<JourneyModel>> {
        val journeys = response.journeys
                    .filter { !it.hasDeparted && it.departureTime > DateTimeManager.instance.bestUTCTimeAtTheMoment }
                    .sortedBy { it.departureTime }
        val model = journeys.firstOrNull { it.isRecommended == true }
        return if (journeys.size < 2 || model == null) {
            Single.error(TravelPlannerServiceError(2, "", ""))
        } else {
            Single.just(journeys.toMutableList())
        }
    }

    override fun searchAndUpdateTravel(): Completable {
        // Code 3 means there is no stored suggestion, so there is nothing to update.
        val suggestion = travelSuggestion ?: return Completable.error(TravelPlannerServiceError(3, "", ""))
        if (suggestion.station.stationIdentifier == "") {
            return Completable.error(TravelPlannerServiceError(1, "", ""))
        }
        val timeAtSearch = suggestion.flight.departureDateTime
        // The difference is the flight time minus now, in the same unit as hoursInMs. If the date
        // cannot be parsed it falls back to 0 minus now, a large negative value, and the
        // suggestion is deleted.
        val hoursDiff = (DateTimeUtil.toDateIso8601(timeAtSearch)?.time ?: 0L) - DateTimeManager.instance.bestUTCTimeAtTheMoment
        // Example: the flight was at 10:00 and it is now 11:30, so the difference is -1.5 hours,
        // below -1 hour. The suggestion is deleted and code 4 is returned. A flight up to one hour
        // in the past is still refreshed.
        if (hoursDiff < -(DateTimeUtil.hoursInMs(1))) {
            deleteTravelSuggestion()
            return Completable.error(TravelPlannerServiceError(4, "", ""))
        }
        // Repeats the search using the stored flight time, offset and station. validateJourneys is
        // not applied, so the updater sees the raw parsed response. ignoreElement drops the
        // response, and callers observe only completion or the error.
        return JalderexInjector.instance.networkHandler
            .makeRESTRequest(RequestFactory.instance.travelPlannerRequest(timeAtSearch, suggestion.arrivalOffset, suggestion.station.stationIdentifier))
            .observeOn(Schedulers.io())
            .flatMap(SearchAndUpdateParser)
            .doOnSuccess(BestDepartureUpdater(suggestion, this))
            .ignoreElement()
    }

    override fun storeTravelSuggestion(station: Station, flight: FlightModel, arrivalOffset: Int,
                                       bestDeparture: JourneyModel?, timeChanged: Boolean?) {
        // The new suggestion is inserted on the database executor, and the caller waits until the
        // insert is done.
        val suggestion = TravelSuggestion(station, flight, arrivalOffset, bestDeparture, timeChanged)
        dbExecutor.submit {
            saveSuggestion(suggestion)
        }.get()
    }

    /**
     * Sets the flag directly, unlike BestDepartureUpdater, which only ever sets it to true. This
     * allows a stored true to be cleared.
     */
    override fun updateTimeChanged(timeChanged: Boolean, suggestionId: Int) {
        dbExecutor.submit {
            setTimeChangedInDb(timeChanged, suggestionId)
        }.get()
    }

    /**
     * Used with flatMap, so each response string yields one Single that emits exactly once: a
     * success for the OK codes and an error for everything else. The body is parsed twice, first
     * as RARSApiErrorResponse only to read responseCode, then as the full RealTimeResponse.
     */
    object TrainDeparturesParser : Function<String, Single<RealTimeResponse>> {
        private fun parseRealTimeResponse(json: String): Single<RealTimeResponse> {
            return Single.create { emitter ->
                try {
                    // Malformed JSON makes Gson throw here, which leads to the catch block below.
                    // Any response code not listed falls to the else branch.
                    val rarsResponse:RARSResponse = Gson().fromJson(json, RARSApiErrorResponse::class.java) // Used for server error.
                    when (rarsResponse.responseCode) {
                        RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall ->
                            // RARS return code is "SUCCESS"
                            emitter.onSuccess(Gson().fromJson(json, RealTimeResponse::class.java))

                        // The WAF error is also posted to BackgroundService's LiveData so
                        // observers there learn of it. postValue is used because this runs on a
                        // background thread.
                        RootResponseCode.waf -> {
                            // WAF return code is "WAF_ERROR"
                            LogHandler.sendAlarmToServer(message="WAF ERROR: " + json, alarmLevel=AlarmLevel.W, showAlert=false)
                            val wafError = WafError.createRarsWafError(json)
                            BackgroundService.instance.wafErrorLiveData.postValue(wafError)

                            // tryOnError does not throw if the subscriber has already disposed.
                            // The error is dropped instead of going to the global handler.
                            emitter.tryOnError(wafError)
                        }
                        RootResponseCode.databaseTransactionalFault -> {
                            // RARS return code is "DATABASE_TRANSACTION_ERROR"
                            LogHandler.sendAlarmToServer(message="DATABASE TRANSACTION ERROR: " + json, alarmLevel=AlarmLevel.W, showAlert=false)
                            emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                        }
                        else ->
                            emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                    }
                }
                catch (e: Exception) {
                    // Parse error
                    LogHandler.sendAlarmToServer(message="PARSE ERROR: RESPONSE-String: " + json + ", Message: " + e.message, alarmLevel=AlarmLevel.W, showAlert=false)
                    // The catch also covers exceptions from the second fromJson and from the WAF
                    // branch. All of them become a parse error that carries localised title and
                    // message text instead of the raw JSON.
                    val errorTitle = App.context.getString(R.string.alert_communication_error_title)
                    val errorDescription = App.context.getString(R.string.alert_communication_error_message)
                    emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(errorTitle, errorDescription))
                }
            }
        }

        override fun apply(t: String): Single<RealTimeResponse> {
            return parseRealTimeResponse(t)
        }
    }

    /**
     * Same logic as TrainDeparturesParser, used by searchAndUpdateTravel. A change to the response
     * handling in one parser must be copied to the other two.
     */
    object SearchAndUpdateParser : Function<String, Single<RealTimeResponse>> {
        private fun parseRealTimeResponse(json: String): Single<RealTimeResponse> {
            return Single.create { emitter ->
                try {
                    val rarsResponse:RARSResponse = Gson().fromJson(json, RARSApiErrorResponse::class.java) // Used for server error.
                    when (rarsResponse.responseCode) {
                        RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall ->
                            // RARS return code is "SUCCESS"
                            emitter.onSuccess(Gson().fromJson(json, RealTimeResponse::class.java))

                        RootResponseCode.waf -> {
                            // WAF return code is "WAF_ERROR"
                            LogHandler.sendAlarmToServer(message="WAF ERROR: " + json, alarmLevel=AlarmLevel.W, showAlert=false)
                            val wafError = WafError.createRarsWafError(json)
                            BackgroundService.instance.wafErrorLiveData.postValue(wafError)

                            emitter.tryOnError(wafError)
                        }
                        RootResponseCode.databaseTransactionalFault -> {
                            // RARS return code is "DATABASE_TRANSACTION_ERROR"
                            LogHandler.sendAlarmToServer(message="DATABASE TRANSACTION ERROR: " + json, alarmLevel=AlarmLevel.W, showAlert=false)
                            emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                        }
                        else ->
                            emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                    }
                }
                catch (e: Exception) {
                    // Parse error
                    LogHandler.sendAlarmToServer(message="PARSE ERROR: RESPONSE-String: " + json + ", Message: " + e.message, alarmLevel=AlarmLevel.W, showAlert=false)
                    val errorTitle = App.context.getString(R.string.alert_communication_error_title)
                    val errorDescription = App.context.getString(R.string.alert_communication_error_message)
                    emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(errorTitle, errorDescription))
                }
            }
        }

        override fun apply(t: String): Single<RealTimeResponse> {
            return parseRealTimeResponse(t)
        }
    }

    /**
     * Same code handling as the other parsers, but the success body is parsed as
     * TravelPlannerResponse for getFlights.
     */
    object FlightsParser : Function<String, Single<TravelPlannerResponse>> {
        private fun parseFlightsResponse(json: String): Single<TravelPlannerResponse> {
            return Single.create { emitter ->
                try {
                    val rarsResponse:RARSResponse = Gson().fromJson(json, RARSApiErrorResponse::class.java) // Used for server error.
                    when (rarsResponse.responseCode) {
                        RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall ->
                            // RARS return code is "SUCCESS"
                            emitter.onSuccess(Gson().fromJson(json, TravelPlannerResponse::class.java))

                        RootResponseCode.waf -> {
                            // WAF return code is "WAF_ERROR"
                            LogHandler.sendAlarmToServer(message="WAF ERROR: " + json, alarmLevel=AlarmLevel.W, showAlert=false)
                            val wafError = WafError.createRarsWafError(json)
                            BackgroundService.instance.wafErrorLiveData.postValue(wafError)

                            emitter.tryOnError(wafError)
                        }
                        RootResponseCode.databaseTransactionalFault -> {
                            // RARS return code is "DATABASE_TRANSACTION_ERROR"
                            LogHandler.sendAlarmToServer(message="DATABASE TRANSACTION ERROR: " + json, alarmLevel=AlarmLevel.W, showAlert=false)
                            emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                        }
                        else ->
                            emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                    }
                }
                catch (e: Exception) {
                    // Parse error
                    LogHandler.sendAlarmToServer(message="PARSE ERROR: RESPONSE-String: " + json + ", Message: " + e.message, alarmLevel=AlarmLevel.W, showAlert=false)
                    val errorTitle = App.context.getString(R.string.alert_communication_error_title)
                    val errorDescription = App.context.getString(R.string.alert_communication_error_message)
                    emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(errorTitle, errorDescription))
                }
            }
        }

        override fun apply(t: String): Single<TravelPlannerResponse> {
            return parseFlightsResponse(t)
        }
    }

    companion object {
        /**
         * Created when the companion is initialised and exposed only through the interface type,
         * so every caller shares one service and one database executor.
         */
        private val sharedInstance: ITravelPlannerService = TravelPlannerService()
        val instance
            get() = sharedInstance

        // Database operations, run on a single-thread executor
        private val dbExecutor = Executors.newSingleThreadExecutor()
        /**
         * Each helper builds a fresh repository over the app database. They are called only from
         * tasks submitted to dbExecutor, which keeps database access on that one thread.
         */
        private fun loadStoredSuggestion(): TravelSuggestion? {
            val travelSuggestionRepository = TravelSuggestionRepository(AppDatabase.getDatabase(App.context).travelSuggestionDao())
            return travelSuggestionRepository.travelSuggestion
        }

        private fun saveSuggestion(suggestion: TravelSuggestion) {
            val travelSuggestionRepository = TravelSuggestionRepository(AppDatabase.getDatabase(App.context).travelSuggestionDao())
            travelSuggestionRepository.insert(suggestion)
        }

        /**
         * Updates only the row with the given id, which is the id stored on the suggestion.
         */
        private fun setTimeChangedInDb(timeChanged: Boolean, suggestionId: Int) {
            val travelSuggestionRepository = TravelSuggestionRepository(AppDatabase.getDatabase(App.context).travelSuggestionDao())
            travelSuggestionRepository.updateTimeChanged(timeChanged, suggestionId)
        }

        /**
         * Called only from deleteTravelSuggestion, which includes the expiry path in
         * searchAndUpdateTravel.
         */
        private fun deleteStoredSuggestion() {
            val travelSuggestionRepository = TravelSuggestionRepository(AppDatabase.getDatabase(App.context).travelSuggestionDao())
            travelSuggestionRepository.deleteSuggestion()
        }
    }
}
