/*
 * Yields the fragment's arguments bundle each time it is invoked.
 */
package braroZa.fragments

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * @suppress
 */
internal class NavArgsBundleProvider(
    private val fragment: Fragment
) : Function0<Bundle> {
    override fun invoke(): Bundle {
        val result = fragment.arguments
        // A fragment without arguments throws IllegalStateException here, so callers never receive
        // null.
        return if (result != null) result else {
            throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }
}
