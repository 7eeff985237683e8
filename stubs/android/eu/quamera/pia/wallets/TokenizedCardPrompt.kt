// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.wallets

import android.util.Pair

/** The prompt shown before paying with a stored card: an amount (minor units, currency) and a flag. */
class TokenizedCardPrompt private constructor(val amount: Pair<Int, String>, val flag: Boolean) {
    companion object {
        fun forAmount(amount: Pair<Int, String>, flag: Boolean): TokenizedCardPrompt =
            TokenizedCardPrompt(amount, flag)
    }
}
