/*
 * Links a plain callback to the platform back-invoked dispatcher, which needs API 33. register
 * swaps any earlier registration for a new one at default priority. unregister removes the stored
 * one from the activity's dispatcher.
 */
package braroZa.common

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity

class OnBackInvokedEventCallback(val activity: FragmentActivity, val callback: () -> Unit) :
    OnBackEventCallback {

    private var registeredCallback: OnBackInvokedCallback? = null

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun register() {
        // Removing the previous callback first means repeated register calls never leave two
        // callbacks on the dispatcher.
        registeredCallback?.let {
            activity.onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
        }

        registeredCallback = OnBackInvokedCallback { callback.invoke() }
        activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            registeredCallback!!
        )
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun unregister() {
        registeredCallback?.let {
            activity.onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
        }
    }
}
