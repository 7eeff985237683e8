// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia

import android.content.Context
import android.content.res.Configuration
import androidx.activity.result.ActivityResultLauncher
import eu.quamera.pia.card.CardProcessActivityLauncherInput
import eu.quamera.pia.ui.themes.PiaSDKTheme
import eu.quamera.pia.ui.themes.PlainTheme
import eu.quamera.pia.wallets.PaymentProcess

object PiaSDK {

    enum class Environment { PROD }

    private val themes = HashMap<Int, PiaSDKTheme>()

    /** A plain light or dark theme, picked by the night bits of [uiMode]. */
    @JvmStatic
    fun netsStandardThemeForUIMode(uiMode: Int, context: Context): PiaSDKTheme? =
        PlainTheme(uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)

    @JvmStatic
    fun setThemeForUIMode(theme: PiaSDKTheme, uiMode: Int) {
        themes[uiMode] = theme
    }

    /**
     * Launches the card process; the stand-in's activity ends at once as cancelled, so the
     * launcher's callback gets a [ProcessResult.Cancellation] and no payment is made.
     */
    @JvmStatic
    fun startCardProcessActivity(
        launcher: ActivityResultLauncher<CardProcessActivityLauncherInput>,
        process: PaymentProcess,
        showProgressIndicator: Boolean
    ) {
        launcher.launch(CardProcessActivityLauncherInput(process, showProgressIndicator))
    }
}
