package braroZa.services

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Completable

interface IDebugService {

    /**
     * Holds the mocked session that is currently active on the server.
     */
    var mockedSessionModelRelay: BehaviorRelay<MockedSessionModel>

    fun validateTicket(ticket: String, remove: Boolean = false): Completable

    fun offlineValidateTicket(ticket: String): Completable

    fun reOpenTicket(ticket: String): Completable

    fun setMockHafas(value: Boolean)

    fun setAllJourneysHasDisruption(value: Boolean)
}
