// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.data.model

/** A stored card: its token, scheme and expiry date, plus a flag the app passes as false. */
class TokenCardInfo(
    val tokenId: String?,
    val schemeId: SchemeType,
    val expiryDate: String?,
    val flag: Boolean
)
