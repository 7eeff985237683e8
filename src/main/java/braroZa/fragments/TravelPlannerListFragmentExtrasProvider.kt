/*
 * Resolves the CreationExtras used to build the list fragment's view model. A non-null result from
 * the caller's producer always wins. Otherwise the lazily resolved store owner supplies its
 * default extras, or CreationExtras.Empty when it offers no defaults.
 */
package braroZa.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

/**
 * @suppress
 * */
internal class TravelPlannerListFragmentExtrasProvider(private val extrasProducer: (() -> CreationExtras)?,
                                                       private val lazy: Lazy<ViewModelStoreOwner>) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer?.invoke()
        if (factoryPromise != null) {
            return factoryPromise
        }
        // Reading lazy.value creates the owner on the first call only.
        val owner = lazy.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
