/*
 * Stands in for the sync service with no-op behaviour. Every sync, fetch and emit method returns
 * at once without side effects, and allTickets is always empty. Only resignAppTime holds state, as
 * a plain stored value. Each relay and flow property builds a new instance on every read, so what
 * one caller subscribes to is never connected to what another would emit.
 */
package braroZa.mocked

import com.jakewharton.rxrelay3.PublishRelay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import braroZa.network.ServiceError
import braroZa.room.entity.Ticket
import braroZa.services.ISyncService

class MockedSyncService : ISyncService {
    /**
     * Stored property with the default getter and setter; it starts at 0 and returns whatever was
     * last written.
     */
    override var resignAppTime: Long = 0L

    override suspend fun syncAppOnStart() {

    }

    override suspend fun getActiveTicketsFromServer() {

    }

    override fun syncUnReportedTickets() {

    }

    /**
     * A new relay is created on each read, so a subscriber never receives values accepted by a
     * relay from an earlier read.
     */
    override val reloadApplicationData: PublishRelay<Boolean>
        get() = PublishRelay.create()

    override val resetTicketArchive: PublishRelay<Boolean>
        get() = PublishRelay.create()

    override val reloadTicketArchive: PublishRelay<Boolean>
        get() = PublishRelay.create()

    override val selectPaymentMethod: PublishRelay<Boolean>
        get() = PublishRelay.create()

    override val callbackVipps: PublishRelay<Int>
        get() = PublishRelay.create()

    override val addTicketsBadge: PublishRelay<Boolean>
        get() = PublishRelay.create()
    /**
     * MutableSharedFlow() has no replay and no buffer, and a fresh one is made per read, so
     * collectors here receive nothing.
     */
    override val reloadProfile: SharedFlow<Boolean>
        get() = MutableSharedFlow()

    override val removedUser: SharedFlow<Boolean>
        get() = MutableSharedFlow()

    override val reRegisterUser: SharedFlow<ServiceError>
        get() = MutableSharedFlow()

    override fun emitRemovedUser(value: Boolean) {

    }

    override fun emitReloadProfile(value: Boolean) {

    }
    override fun emitReRegisterUser(error: ServiceError) {

    }
    override suspend fun getUserProfile() {

    }
    override val allTickets: List<Ticket> get() {
        return emptyList()
    }

    override fun syncTicketArchive() {

    }

    override fun syncTicketArchiveWithInterval() {

    }

    override fun syncPayments() {

    }

    override fun syncVippsPayments() {

    }

    override fun clearDisposables() {

    }
}
