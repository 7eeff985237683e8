/*
 * Adapts a store-owner lambda to Function0 and runs the lambda again on every invoke.
 */
package braroZa.fragments

import androidx.lifecycle.ViewModelStoreOwner

/**
 * @suppress
 * */
internal class TravelPlannerListFragmentOwnerProvider(private val producer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = producer()
}
