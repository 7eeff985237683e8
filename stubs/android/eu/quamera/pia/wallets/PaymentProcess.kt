// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.wallets

import android.util.Pair
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.card.CardScheme
import eu.quamera.pia.card.CardTokenPaymentRegistration
import eu.quamera.pia.card.CardTokenizationRegistration

/** What a card process is asked to do. The stand-in only carries the values. */
sealed class PaymentProcess(val merchant: Pair<String, PiaSDK.Environment>) {

    class CardTokenization(
        merchant: Pair<String, PiaSDK.Environment>,
        val schemes: Set<CardScheme>,
        val registration: CardTokenizationRegistration
    ) : PaymentProcess(merchant)

    class CardTokenPayment(
        merchant: Pair<String, PiaSDK.Environment>,
        val tokenId: String?,
        val expiryDate: String?,
        val display: CardDisplay,
        val prompt: TokenizedCardPrompt,
        val registration: CardTokenPaymentRegistration?
    ) : PaymentProcess(merchant)

    companion object {
        @JvmStatic
        fun cardTokenization(
            merchant: Pair<String, PiaSDK.Environment>,
            schemes: Set<CardScheme>,
            registration: CardTokenizationRegistration
        ): PaymentProcess = CardTokenization(merchant, schemes, registration)

        @JvmStatic
        fun cardTokenPayment(
            merchant: Pair<String, PiaSDK.Environment>,
            tokenId: String?,
            expiryDate: String?,
            display: CardDisplay,
            prompt: TokenizedCardPrompt,
            registration: CardTokenPaymentRegistration?
        ): PaymentProcess = CardTokenPayment(merchant, tokenId, expiryDate, display, prompt, registration)
    }
}
