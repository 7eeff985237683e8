/*
 * Returns the ViewModelStore of the lazily resolved owner. The first call forces the Lazy to
 * create that owner.
 */
package braroZa.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

/**
 * @suppress
 * */
internal class TravelPlannerSuggestionFragmentStoreProvider(private val lazy: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore
}
