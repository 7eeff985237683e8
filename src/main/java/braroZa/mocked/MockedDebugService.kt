/*
 * Implements IDebugService so that each ticket operation returns a Completable that never
 * terminates, and each setter discards its argument.
 */
package braroZa.mocked

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Completable
import braroZa.services.IDebugService
import braroZa.services.MockedSessionModel

class MockedDebugService: IDebugService {
    /**
     * Assignments are dropped and each read builds a new relay with no initial value, so
     * subscribers never receive a session model.
     */
    override var mockedSessionModelRelay: BehaviorRelay<MockedSessionModel>
        get() = BehaviorRelay.create()
        set(value) {}

    override fun offlineValidateTicket(ticket: String): Completable {
        return Completable.create{

        }
    }

    override fun reOpenTicket(ticket: String): Completable {
        return Completable.create{
        }
    }

    override fun setAllJourneysHasDisruption(value: Boolean) {
    }

    override fun setMockHafas(value: Boolean) {
    }

    override fun validateTicket(ticket: String, remove: Boolean): Completable {
        return Completable.create{

        }
    }
}
