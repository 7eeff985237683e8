package braroZa.network.response

/**
 * Codes are plain Ints, so an unlisted server code matches none of these and needs no mapping.
 */
class RootResponseCode {

    companion object {

        /**
         * The negative codes describe server or gateway faults, not user-correctable errors.
         */
        const val unknownFault = -1

        /**
         * WAF request rejected
         */
        const val waf = -2

        /**
         * Request not implemented
         */
        const val notImplemented = -3

        /**
         * Got exception while saving to DB
         */
        const val databaseTransactionalFault = -4

        /**
         * Required header param missing
         */
        const val requiredHeaderParamMissing = 5

        /**
         * Required body payload missing
         */
        const val requiredBodyPayloadMissing = 6

        const val invalidMinSideToken = 13

        const val userHasBeenRemoved = 14

        /**
         * The selected departure does not exist
         */
        const val noDeparture = 15

        const val emailAddressAlreadyInUse = 16

        /**
         * Declared after 16 but numbered 8. Values are not in numeric order, and 7 and 17 to 20
         * are not assigned here, so check the whole list before adding one.
         */
        const val phoneNumberConfirmationMissing = 8

        const val noPhoneNumberRegisterd = 9

        const val phoneNumberMismatch = 10

        const val paymentProviderException = 11

        /**
         * User is allowed to login, but not yet registered as a customer
         */
        const val registrationNeeded = 12


        /***************************************************************************************************************
         * PAYMENT CODES
         ***************************************************************************************************************/

        const val preparePaymentNotRegistered = 21

        /**
         * App has prices outdated
         */
        const val preparePaymentPricesOutdated = 22

        const val preparePaymentFreeTicketByTypeOrCapPasseedLikely = 23

        const val capturePaymentUnexpectedTransactionState = 24


        /***************************************************************************************************************
         * SUCCESS CODES
         ***************************************************************************************************************/

        /**
         * Call success to root service
         */
        const val OK = 0
        /**
         * Call success, a subsequent call is expected
         */
        const val OK_ExpectsSubSecuentCall = 1
    }
}
