// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.wallets

import eu.quamera.pia.card.CardScheme

/** How a stored card is shown: by its scheme. */
class CardDisplay private constructor(val scheme: CardScheme) {
    companion object {
        @JvmStatic
        fun card(scheme: CardScheme): CardDisplay = CardDisplay(scheme)
    }
}
