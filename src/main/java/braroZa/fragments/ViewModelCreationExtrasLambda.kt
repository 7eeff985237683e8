/*
 * Supplies CreationExtras for a view model lookup: the given extras provider first, then the
 * owner's default extras, else CreationExtras.Empty.
 */
package braroZa.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

	internal class ViewModelCreationExtrasLambda(
		private val extras: (() -> CreationExtras)?,
		private val owner: Lazy<ViewModelStoreOwner>
	) : () -> CreationExtras {
		override fun invoke(): CreationExtras {
			// The lazy owner is resolved only when no extras provider was passed.
			return extras?.invoke()
				?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
				?: CreationExtras.Empty
		}
	}
