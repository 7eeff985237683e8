/*
 * Holds the remote config key names and the built-in default for each key. The defaults are split
 * by value type into a numeric map and a boolean map, and together they cover all twenty keys.
 * Each getter builds a new HashMap on every read, so a caller can change its copy without
 * affecting later reads.
 */
package braroZa.common

class RemoteConfigConstants {

    companion object {
        /**
         * Keys are looked up exactly as written. Some carry a number and § prefix and some do not,
         * so copy the full string when adding or matching a key.
         */
        const val enableDebugView = "0328§EnableDebugView"
        const val enableMultiTicket = "0403§EnableMultiTicket"
        const val myTravelIsActive = "0760§MyTravelIsActive"
        const val myTravelIsInBeta = "0816§MyTravelIsInBeta"
        const val myTravelLongQueues = "0949§MyTravelLongQueues"
        const val enableNewAztec = "1028§EnableNewAztec"
        const val enableGingerPay = "0899§GingerpayEnabled"
        const val enableDeveloperSupport = "0859§EnableDeveloperSupport"
        const val enableOrderAssistance ="EnableOrderAssistance"
        /**
         * The three offset keys default to 180, 60 and 90 in the numeric map below.
         */
        const val offsetInternational = "TP_ConTrainOffset_International"
        const val offsetDomestic = "TP_ConTrainOffset_Domestic"
        const val offsetSchengen = "TP_ConTrainOffset_Schengen"
        const val enableVippsPayment = "EnableVippsPaymentAndroid"
        const val enableCardPayment = "EnableCardPaymentAndroid"
        /**
         * These four keys share a prefix and all take numeric defaults: 1, 1, 10 and 168 in order.
         */
        const val appReviewShowOn = "0856§AppRevPoll_ShowOn"
        const val minReceiptCount = "0856§AppRevPoll_MinReceiptCount"
        const val minAppActivity = "0856§AppRevPoll_MinAppActivity"
        const val displayInterval = "0856§AppRevPoll_DisplayInterval"
        const val enableCardRegistration = "EnableCardRegistrationAndroid"
        const val enableNearestStations = "EnableNearestStations"

        /**
         * Values are inferred as Int, so this is a HashMap<String, Int>. A new numeric key needs
         * an entry here for its default to exist.
         */
        val defaultNumericFlagsConfig
            get() = hashMapOf(
                offsetInternational to 180,
                offsetDomestic to 60,
                offsetSchengen to 90,
                appReviewShowOn to 1,
                minReceiptCount to 1,
                minAppActivity to 10,
                displayInterval to 168
            )
        
        /**
         * Values are inferred as Boolean. All thirteen boolean keys above have an entry, so a
         * lookup for any of them finds a default.
         */
        val defaultBoolFlagsConfig
            get() = hashMapOf(
                enableDebugView to false,
                enableMultiTicket to true,
                myTravelIsActive to true,
                myTravelIsInBeta to false,
                myTravelLongQueues to false,
                enableNewAztec to true,
                enableGingerPay to true,
                enableDeveloperSupport to true,
                enableOrderAssistance to true,
                enableNearestStations to true,
                enableVippsPayment to true,
                enableCardPayment to true,
                enableCardRegistration to true,
            )
    }
}
