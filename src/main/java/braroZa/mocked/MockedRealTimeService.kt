/*
 * Meets the real-time service contract with no behaviour. Station and route updates are discarded.
 * searchJourney returns a Single that never emits, so subscribers wait until they dispose or a
 * timeout operator fires.
 */
package braroZa.mocked

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import braroZa.entities.JourneyModel
import braroZa.room.entity.Station
import braroZa.services.IRealTimeService
import braroZa.viewmodels.RealtimeSearchType

class MockedRealTimeService : IRealTimeService {

    override fun updateSelectedStation(station: Station, isFromStation: Boolean) {}

    override fun saveTravelRoute(fromStation: Station, toStation: Station) {}

    override fun clearDisposables() {}

    override fun searchJourney(
        chosenJourneyDate: Long,
        searchType: RealtimeSearchType
    ): Single<List<JourneyModel>> {
        return Single.create { emitter ->
            acceptSearchEmitter(
                emitter
            )
        }
    }

    /**
     * A new relay is made on each read, so values pushed into one instance never reach subscribers
     * obtained from another read.
     */
    override val disposeSearchJourney: PublishRelay<Boolean> get() {
        return PublishRelay.create()
    }

    override var pollingSeconds: Int
        set(value) {}
        get() {
            // The setter stores nothing, so this is always 0.
            return 0
        }

    companion object {
        // Never emits, so the search never completes
        private fun acceptSearchEmitter(emitter: SingleEmitter<List<JourneyModel>>) {
        }
    }
}
