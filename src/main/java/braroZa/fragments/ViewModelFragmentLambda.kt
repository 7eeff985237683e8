/*
 * Wraps a fragment as a () -> Fragment function that returns that same instance on every call.
 */
package braroZa.fragments

import androidx.fragment.app.Fragment

	internal class ViewModelFragmentLambda(
		private val fragment: Fragment
	) : () -> Fragment {
		override fun invoke(): Fragment {
			return fragment
		}
	}
