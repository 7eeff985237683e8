/*
 * Exposes ticket data and debug ticket actions, taking all three services from the shared
 * ServiceFactory instance. content holds a list snapshot from the sync service; it starts empty
 * and is filled once at construction. tickets is live data from the ticket service. Each debug
 * action delegates to the debug service and starts a ticket archive sync once the returned
 * Completable completes.
 */
package braroZa.components.debug

import androidx.lifecycle.LiveData
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Completable
import braroZa.factories.ServiceFactory
import braroZa.factories.getDebugService
import braroZa.factories.getSyncService
import braroZa.factories.getTicketService
import braroZa.room.entity.Ticket
import braroZa.services.IDebugService
import braroZa.services.ISyncService
import braroZa.services.ITicketService

class DebugTicketsViewModel {

    private val syncService : ISyncService = ServiceFactory.instance.getSyncService()
    private val ticketService : ITicketService = ServiceFactory.instance.getTicketService()
    private val debugService : IDebugService = ServiceFactory.instance.getDebugService()

    /**
     * Seeded with an empty list so new subscribers always get a value. It changes only when
     * createContent is called, not after a sync.
     */
    val content : BehaviorRelay<List<Ticket>> = BehaviorRelay.createDefault(listOf())

    val tickets : LiveData<List<Ticket>> = ticketService.allTicketsLiveData()

    init {
        createContent()
    }

    private fun refreshAfterValidate() {
        syncTicketArchive()
    }

    private fun refreshAfterOfflineValidate() {
        syncTicketArchive()
    }

    private fun refreshAfterReOpen() {
        syncTicketArchive()
    }

    fun createContent() {
        content.accept(syncService.allTickets)
    }

    fun syncTicketArchive() {
        syncService.syncTicketArchive()
    }

    /**
     * The sync hook runs only when a subscriber sees completion; an error skips it. The same holds
     * for the offline validate and reopen actions below.
     */
    fun validateTicket(ticketId: String, remove: Boolean = false) : Completable =
        debugService.validateTicket(ticketId, remove)
            .doOnComplete { refreshAfterValidate() }

    fun offlineValidateTicket(ticketId: String) : Completable =
        debugService.offlineValidateTicket(ticketId).doOnComplete { refreshAfterOfflineValidate() }

    fun reOpenTicket(ticketId: String) : Completable =
        debugService.reOpenTicket(ticketId).doOnComplete { refreshAfterReOpen() }
}
