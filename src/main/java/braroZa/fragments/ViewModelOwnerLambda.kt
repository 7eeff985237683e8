/*
 * Function object that calls vm on each invoke and returns its result without caching it.
 */
package braroZa.fragments

import androidx.lifecycle.ViewModelStoreOwner

	internal class ViewModelOwnerLambda(val vm: () -> ViewModelStoreOwner):
		() -> ViewModelStoreOwner {
		override fun invoke(): ViewModelStoreOwner {
			return vm()
		}
	}
