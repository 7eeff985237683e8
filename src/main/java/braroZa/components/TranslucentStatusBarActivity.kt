package braroZa.components

import android.os.Build
import android.os.Bundle
import android.view.View
import braroZa.common.SuperActivity

/**
 * A [SuperActivity] whose content is laid out behind the (transparent) status bar. Subclasses add
 * the status bar height to their own layout. From API 35 edge-to-edge is enforced and the
 * subclasses apply the system bar insets themselves.
 */
open class TranslucentStatusBarActivity : SuperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }
}
