// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.card

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import eu.quamera.pia.ProcessResult

/**
 * Starts [CardProcessActivity] and reads its answer. Whatever comes back, the result is a
 * [ProcessResult.Cancellation]: the stand-in never reports a payment.
 */
class CardProcessActivityResultContract :
    ActivityResultContract<CardProcessActivityLauncherInput, ProcessResult<*>>() {

    override fun createIntent(context: Context, input: CardProcessActivityLauncherInput): Intent =
        Intent(context, CardProcessActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): ProcessResult<*> =
        ProcessResult.Cancellation(transactionID = null, reason = REASON)

    private companion object {
        const val REASON = "Card payment is not available in this build"
    }
}
