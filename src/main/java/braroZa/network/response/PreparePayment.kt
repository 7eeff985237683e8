package braroZa.network.response

class PreparePayment {
    /**
     * Defaults to OK, so a new instance reports success until status is assigned.
     */
    var status: Int = OK

    var transactionId: String? = null

    /**
     * Plain Int codes with 5 unused, so the set has a gap and is not contiguous; transactionId
     * stays null unless set.
     */
    companion object {
        const val OK: Int = 0

        /**
         * the user needs to register or has deactivated his account in the settings
         */
        const val IS_NOT_REGISTERED: Int = 1

        /**
         * the user has to accept a new agreement
         */
        const val NEW_USER_AGREEMENT: Int = 2

        /**
         * the prices have changed
         */
        const val NEW_PRICES: Int = 3

        /**
         * an unexpected error occurred
         */
        const val ERROR: Int = 4

        /**
         * the calculated price must not be 0
         */
        const val PAYMENT_WITH_PRICE_ZERO: Int = 6

        /**
         * the payment method was changed by the user
         */
        const val NOT_AVAILABLE_PAYMENT_METHOD: Int = 7

        /**
         * Something went wrong between our side and PSP(Payment Service Provider) side
         */
        const val INTERNAL_PSP_ERROR: Int = 8
    }
}
