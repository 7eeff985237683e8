/*
 * Returns the same fragment it was constructed with, unchanged, on every call.
 */
package braroZa.fragments

import androidx.fragment.app.Fragment

/**
 * @suppress
 */
internal class TravelPlannerSuggestionFragmentFragmentProvider(private val fragment: Fragment) :
    Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
