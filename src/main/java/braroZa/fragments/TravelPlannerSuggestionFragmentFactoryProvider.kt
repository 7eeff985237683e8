/*
 * Picks the ViewModelProvider.Factory for the suggestion fragment's view model. It prefers the
 * default factory of the lazily resolved store owner. It uses the fragment's own default factory
 * when the owner has no defaults.
 */
package braroZa.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

/**
 * @suppress
 * */
internal class TravelPlannerSuggestionFragmentFactoryProvider(private val fragment: Fragment,
                                                              private val lazy: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = lazy.value
        return if (owner is HasDefaultViewModelProviderFactory)
            // The elvis falls back to the fragment's factory if the owner yields none.
            owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        else
            fragment.defaultViewModelProviderFactory
    }
}
