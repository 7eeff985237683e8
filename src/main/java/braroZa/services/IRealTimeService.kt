/*
 * Declares the real-time journey contract: station selection and route saving, a journey search
 * returned as an Rx Single for a Long date and a search type, a relay named disposeSearchJourney,
 * and clearDisposables to tear down subscriptions.
 */
package braroZa.services

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Single
import braroZa.entities.JourneyModel
import braroZa.room.entity.Station
import braroZa.viewmodels.RealtimeSearchType

interface IRealTimeService {

    var pollingSeconds: Int
    val disposeSearchJourney: PublishRelay<Boolean>

    fun updateSelectedStation(station: Station, isFromStation: Boolean)
    fun saveTravelRoute(fromStation: Station, toStation: Station)

    fun searchJourney(
        chosenJourneyDate: Long,
        searchType: RealtimeSearchType
    ): Single<List<JourneyModel>>

    fun clearDisposables()
}
