/*
 * Picks the ViewModelProvider.Factory: the owner's default factory when the owner exposes one,
 * otherwise the fragment's default factory.
 */
package braroZa.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

	internal class ViewModelFactoryLambda(
		private val fragment: Fragment,
		private val owner: Lazy<ViewModelStoreOwner>
	) : () -> ViewModelProvider.Factory {
		override fun invoke(): ViewModelProvider.Factory {
			// Each invoke reads owner.value, so the lazy owner is created on the first call.
			return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
				?: fragment.defaultViewModelProviderFactory
		}
	}
