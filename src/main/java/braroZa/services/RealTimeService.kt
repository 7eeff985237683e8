/*
 * Runs real-time journey searches. It builds a request from the stations that StationService
 * holds, sends it, parses the reply on the io scheduler, and returns the journey list. From each
 * successful reply it stores the polling interval and the last searchable date, and it syncs the
 * clock. Station selection and route saving are passed straight through to StationService. The
 * companion holds one shared instance, and creating it also sets up StationService's initial
 * stations.
 */
package braroZa.services

import com.jakewharton.rxrelay3.PublishRelay

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import braroZa.entities.JourneyModel
import braroZa.factories.RequestFactory
import braroZa.network.JalderexInjector
import braroZa.network.response.RealTimeResponse
import braroZa.room.entity.Station
import braroZa.utils.DateTimeManager
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.viewmodels.RealtimeSearchType

class RealTimeService : IRealTimeService {

    companion object {
        val instance: IRealTimeService = RealTimeService()
    }

    private val disposeSearchJourneyRelay: PublishRelay<Boolean> = PublishRelay.create()

    private val disposables = CompositeDisposable()

    /**
     * Wall-clock start of the latest search. Each search syncs the clock against its own start, so
     * a newer search does not affect an older response.
     */
    private var searchStartMillis: Long = 0L

    /**
     * Runs once, when the companion's shared instance is first created.
     */
    init {
        StationService.instance.handleInitialStations()
    }

    // Falls back to 20 seconds when no interval has been stored
    override var pollingSeconds: Int
        set(value) {
            PrefUtil.pollingSeconds = value
        }
        get() {
            val cachedPollingValue = PrefUtil.pollingSeconds
            // Zero counts as unset. This also covers a reply whose pollingSeconds is 0:
            // applyResponse stores 0, and this getter returns 20 for it.
            return if (cachedPollingValue == 0) {
                20
            } else {
                cachedPollingValue
            }
        }

    private fun applyResponse(response: RealTimeResponse, startMillis: Long) {
        pollingSeconds = response.pollingSeconds
        StorageModel.instance.saveLastSearchableDate(response.lastSearchableDate)
        // A serverTime of 0 is skipped, so the clock is never synced to zero.
        if (response.serverTime != 0L) {
            DateTimeManager.instance.synchronizeClock(response.serverTime, startMillis)
        }
    }

    override val disposeSearchJourney: PublishRelay<Boolean> get() {
        return disposeSearchJourneyRelay
    }

    /**
     * clear disposes everything held but leaves the container usable for later additions.
     */
    override fun clearDisposables() {
        disposables.clear()
    }

    override fun searchJourney(
        chosenJourneyDate: Long,
        searchType: RealtimeSearchType
    ): Single<List<JourneyModel>> {
        // Captured before the request is sent, so the clock sync in applyResponse measures from
        // when this search started.
        val startMillis = System.currentTimeMillis()
        searchStartMillis = startMillis

        // observeOn moves parsing, applyResponse and mapping onto the io scheduler. applyResponse
        // runs only after a successful parse, so WAF, decoder and parse errors leave the stored
        // interval, date and clock untouched.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.searchJourneyRequest(
                fromStation = StationService.instance.fromStation,
                toStation = StationService.instance.toStation,
                chosenJourneyDate = chosenJourneyDate,
                searchType = searchType
            )
        )
            .observeOn(Schedulers.io())
            .flatMap(JourneyResponseParser.instance)
            .doOnSuccess { applyResponse(it, startMillis) }
            .map(JourneyListMapper.instance)
    }

    override fun updateSelectedStation(station: Station, isFromStation: Boolean) {
        StationService.instance.updateSelectedStation(station, isFromStation)
    }

    override fun saveTravelRoute(fromStation: Station, toStation: Station) {
        StationService.instance.saveTravelRoute(fromStation, toStation)
    }
}
