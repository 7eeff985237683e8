/*
 * Holds one ticket's transaction data; preparedPaymentResponse is mutable and stays null until
 * assigned.
 */
package braroZa.services

data class TicketContainerModel(
    val transactionId: String,
    val status: Int,
    val title: String,
    val body: String,
    val transactionDate: Long,
    var preparedPaymentResponse: PreparePaymentResponse? = null
)
