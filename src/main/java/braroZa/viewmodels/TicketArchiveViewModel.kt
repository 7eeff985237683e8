/*
 * Gives the ticket archive screen its tickets, sync relays and sync actions, all looked up through
 * ServiceFactory when the object is built. The ticket list is observed through LiveData converted
 * from the repository flow. allTickets is a separate list read once at construction. Archive sync
 * depends on the user's authentication state, while unreported-ticket sync runs unconditionally.
 * Changes to a ticket's shared flag go to the repository through the databaseQuery helper.
 */
package braroZa.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.jakewharton.rxrelay3.PublishRelay
import kotlinx.coroutines.flow.StateFlow
import braroZa.factories.ServiceFactory
import braroZa.factories.getAuthenticationService
import braroZa.factories.getSyncService
import braroZa.factories.getTicketService
import braroZa.room.entity.Ticket
import braroZa.room.repository.TicketRepository
import braroZa.utils.databaseQuery

class TicketArchiveViewModel : ViewModel() {
    private val repository: TicketRepository = ServiceFactory.getTicketService().ticketRepository
    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    var ticketsUsingFlow: LiveData<List<Ticket>> = ServiceFactory.getTicketService().ticketRepository.ticketFlow.asLiveData()
    /**
     * Read once and not refreshed by the flow, so it only changes if a caller reassigns it.
     */
    var allTickets:List<Ticket> = ServiceFactory.getTicketService().allTickets()

    val vabValidationFlow: StateFlow<Long> = ServiceFactory.getTicketService().vabValidationFlow

    val resetTicketArchive: PublishRelay<Boolean> = ServiceFactory.getSyncService().resetTicketArchive

    val reloadApplicationData: PublishRelay<Boolean> = ServiceFactory.getSyncService().reloadApplicationData
    /**
     * Answers from the allTickets list, not from the live flow.
     */
    fun hasTickets(): Boolean {
        return allTickets.isNotEmpty()
    }

    /**
     * Re-read from the authentication service on every access rather than cached.
     */
    val isUserAuthorizedAndFullyRegistered: Boolean
        get() = ServiceFactory.getAuthenticationService().isUserAuthorizedAndFullyRegistered

    fun syncTicketArchive() {
        // When the user is not authorized and fully registered, this returns silently without
        // syncing.
        if (isUserAuthorizedAndFullyRegistered) {
            ServiceFactory.getSyncService().syncTicketArchive()
        }
    }

    fun syncUnReportedTickets() {
        ServiceFactory.getSyncService().syncUnReportedTickets()
    }

    fun updateTicketShared(ticketId: String, shared: Boolean) {
        databaseQuery{
            updateTicketSharedInRepository(this, ticketId, shared)
    }
    }

    companion object {
        /**
         * Takes the view model explicitly so the companion can reach its private repository.
         */
        private fun updateTicketSharedInRepository(
            model: TicketArchiveViewModel,
            ticketId: String,
            shared: Boolean
        ) = run {
            model.repository.updateTicketSharedTicketId(ticketId, shared)
        }
    }

}
