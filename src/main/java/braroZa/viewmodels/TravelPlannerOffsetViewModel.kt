/*
 * Hands the UI the background service's remote-constants relay and a way to trigger a remote
 * config fetch, both bound to the service found in init.
 */
package braroZa.viewmodels

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay3.BehaviorRelay
import braroZa.factories.ServiceFactory
import braroZa.services.IBackgroundService

class TravelPlannerOffsetViewModel : ViewModel() {

    private val backgroundService: IBackgroundService

    /**
     * As a BehaviorRelay, it replays its latest value to each new subscriber.
     */
    val remoteConstantsUpdatedAll: BehaviorRelay<Boolean>

    init {
        backgroundService = ServiceFactory.getInstance().backgroundService
        remoteConstantsUpdatedAll = backgroundService.remoteConstantsUpdatedAll
    }

    fun getRemoteConfig() {
        backgroundService.getRemoteConfig()
    }
}
