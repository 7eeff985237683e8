/*
 * Int constants naming payment status codes; the class holds nothing but a companion object, so
 * they are read as PaymentStatus.STATUS_OK and so on.
 */
package braroZa.network.response

class PaymentStatus {
    companion object {
        const val STATUS_PENDING: Int = 0
        const val STATUS_CANCELLED: Int = 1
        const val STATUS_OK: Int = 2
        const val STATUS_FAILED: Int = 3
        const val STATUS_EXPIRED: Int = 4
        const val STATUS_RE_REGISTER: Int = 5
        const val STATUS_DEFERRED_PAYMENT: Int = 6
        const val STATUS_SCAExemption: Int = 7
        const val STATUS_REFUNDED: Int = 8
        const val STATUS_INTERNALPSPERROR: Int = 9
        const val STATUS_PREVIOUSLY_CONFIRMED: Int = 10
        const val STATUS_CONFIRM_AND_ERROR: Int = 11
        const val STATUS_CONFIRM_AND_REIMBURSE: Int = 12
        const val STATUS_CONFIRM_AND_PARTIALLY_REIMBURSE: Int = 13
        /**
         * The sequence skips 14, so no constant here matches that value.
         */
        const val STATUS_PROFILE_ONBOARDING_FAILURE: Int = 15
    }
}
