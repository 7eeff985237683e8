// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.data.exception

/** Error codes a failed card process can name. */
enum class PiaErrorCode {
    MERCHANT_TIMEOUT,
    TRANSACTION_ALREADY_PROCESSED,
    NO_TRANSACTION,
    TRANSACTION_ALREADY_REVERSED,
    ORIGINAL_TRANSACTION_REJECTED,
    DENIED_BY_3DS,
    INVALID_CARD_NUMBER,
    TERMINAL_VALIDATION_ERROR,
    REQUEST_FAILED
}
