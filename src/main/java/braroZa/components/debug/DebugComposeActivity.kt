/*
 * Shows a debug screen built with Compose, wrapped in the app theme. Vibration taps from that
 * screen pass through onVibrationRequested to a vibration helper built from this activity.
 */
package braroZa.components.debug

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import braroZa.utils.delegates.AppVibrationImpl
import braroZa.utils.delegates.AppVibrationType
import no.jalderex.jalderex.uilib.compose.theme.AppTheme

class DebugComposeActivity : ComponentActivity() {

    /**
     * Built lazily, so the helper is only created on the first vibration request, once the
     * activity exists, and is then reused for later taps.
     */
    private val vibration by lazy { createVibration(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemedContent()
        }
    }

    @Composable
    private fun ThemedContent() {
        AppTheme {
            DebugContent()
        }
    }

    @Composable
    private fun DebugContent() {
        DebugCompose(
            onVibrationButtonClicked = ::onVibrationRequested
        )
    }

    private fun onVibrationRequested(type: AppVibrationType) {
        vibration.vibrate(type)
    }

    private fun createVibration(activity: Activity) = AppVibrationImpl(activity)
}
