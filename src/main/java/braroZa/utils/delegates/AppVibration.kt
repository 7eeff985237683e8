/*
 * Contract for playing a haptic effect chosen by an AppVibrationType.
 */
package braroZa.utils.delegates

import android.view.View

interface AppVibration {
    fun vibrate(
        type: AppVibrationType,
        view: View? = null
    )
}
