/*
 * Carries transaction ids, a redirect URL and a zero-price flag that defaults to false.
 */
package braroZa.services

class NPITransactionInfo(
    val netsTransactionId: String? = null,
    val transactionId: String?,
    val redirectUrl: String?,
    val priceWithZero: Boolean = false
)
