/*
 * Contract for tying a back-navigation callback to an owner's lifecycle within an activity.
 */
package braroZa.common

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

interface OnBackEventHandler {
    fun register(owner: LifecycleOwner, activity: FragmentActivity, callback: () -> Unit)
}
