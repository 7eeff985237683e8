package braroZa.services

import braroZa.factories.ServiceFactory
import timber.log.Timber

/**
 * Fetches the active tickets and, on success, triggers a reload of the ticket archive.
 */
suspend fun TicketService.runActiveTicketsSync() {
    // Failure is only logged and not rethrown; the archive reload runs only on success.
    this.getActiveTickets()
        .onSuccess {
            ServiceFactory.instance.syncService.reloadTicketArchive.accept(true)
        }
        .onFailure { throwable ->
            Timber.e("registerUser, getActiveTickets failed: $throwable")
        }
}
