/*
 * Keeps one back callback per handler instance, tied to a lifecycle. The first register call adds
 * an observer that registers the current callback on ON_START and unregisters it on ON_STOP. Each
 * call then swaps in a new callback: OnBackInvokedEventCallback from TIRAMISU on,
 * OnBackPressedEventCallback below it.
 */
package braroZa.common

import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

class OnBackEventHandlerImpl: OnBackEventHandler {
    private var currentCallback: OnBackEventCallback? = null
    private var lifecycleEventObserver: LifecycleEventObserver? = null

    override fun register(owner: LifecycleOwner, activity: FragmentActivity, callback: () -> Unit) {
        // Only the first call adds an observer; later calls just swap the callback, and a
        // different owner passed then is not observed.
        if (lifecycleEventObserver == null) {
            lifecycleEventObserver = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    Timber.v("Lifecycle event: $event, source: ${source::class.java.simpleName}")
                    when (event) {
                        Lifecycle.Event.ON_START -> currentCallback?.register()
                        Lifecycle.Event.ON_STOP -> currentCallback?.unregister()
                        Lifecycle.Event.ON_DESTROY -> {
                            Timber.v("Lifecycle event: $event, source: ${source::class.java.simpleName}, removing observer")
                            // Removes the observer from the first call's owner and drops the
                            // callback, so it is not kept past destruction.
                            owner.lifecycle.removeObserver(this)
                            currentCallback = null
                        }

                        else -> {}
                    }
                }
            }
            owner.lifecycle.addObserver(lifecycleEventObserver!!)
        }

        // Detaches the old callback before the new one replaces it.
        currentCallback?.unregister()
        currentCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnBackInvokedEventCallback(activity, callback)
        } else {
            OnBackPressedEventCallback(activity, callback)
        }
        // Registered at once, whatever the lifecycle state; ON_STOP will unregister it.
        currentCallback?.register()
    }
}
