// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.card

import android.net.Uri

/** How a payment registration reports back: a transaction with its redirect URL, or an error. */
interface TransactionCallback {
    fun successWithTransactionIDAndRedirectURL(transactionID: String, redirectURL: Uri)

    fun failureWithError(error: Any?)
}
