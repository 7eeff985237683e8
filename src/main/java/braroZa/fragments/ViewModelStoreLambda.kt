/*
 * Returns the ViewModelStore of a lazily resolved owner, which is created on the first invoke.
 */
package braroZa.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

	internal class ViewModelStoreLambda(private val owner: Lazy<ViewModelStoreOwner>) :
		() -> ViewModelStore {
		override fun invoke(): ViewModelStore {
			return owner.value.viewModelStore
		}
	}
