// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.card

/** Registers a payment with a stored card. The stand-in's card process ends before asking for it. */
fun interface CardTokenPaymentRegistration {
    fun registerPayment(callbackWithTransaction: TransactionCallback)
}
