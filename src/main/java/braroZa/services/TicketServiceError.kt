/*
 * Service error with a numeric errorStatus. The companion constants name the values 0 to 5, but
 * errorStatus is a plain Int, so nothing limits it to them.
 */
package braroZa.services

import braroZa.network.ServiceError

class TicketServiceError(val errorStatus: Int, title: String? = null, description: String? = null) : ServiceError(title, description) {
    companion object {
        const val noTicketsToSync = 0

        const val syncInProgress = 1

        const val couldNotFindTransactionId = 2

        const val couldNotFindPaymentMethod = 3

        const val failedToPreparePayment = 4

        const val failedToCaptureTicket = 5
    }
}
