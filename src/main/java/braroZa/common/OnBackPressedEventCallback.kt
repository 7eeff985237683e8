/*
 * Links a plain callback to the AndroidX back-pressed dispatcher. Each register disables and
 * removes any earlier callback before adding a new enabled one, so only the latest stays active.
 * unregister disables and removes it.
 */
package braroZa.common

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity

class OnBackPressedEventCallback(val activity: FragmentActivity, val callback: () -> Unit) :
    OnBackEventCallback {

    private var registeredCallback: OnBackPressedCallback? = null

    override fun register() {
        registeredCallback?.isEnabled = false
        registeredCallback?.remove()
        registeredCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Stays enabled, so every back press reaches the callback until unregister, as
                // with the back-invoked API.
                callback.invoke()
            }
        }
        // Passing the activity as lifecycle owner lets the dispatcher drop the callback when the
        // activity is destroyed.
        activity.onBackPressedDispatcher.addCallback(activity, registeredCallback!!)
    }

    override fun unregister() {
        registeredCallback?.isEnabled = false
        registeredCallback?.remove()
    }
}
