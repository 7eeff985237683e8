/*
 * Holds a payment preparation reply, in which every field may be null.
 */
package braroZa.services

data class PreparePaymentResponse(
    val status: Int?,
    val transactionId: String?,
    val url: String?,
    val transactionReference: String?
)
