// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.data.model

/** An amount to pay and its currency code. */
class OrderInfo(val amount: Int, val currency: String)
