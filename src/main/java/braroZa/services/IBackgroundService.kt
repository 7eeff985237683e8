/*
 * Contract for app-wide background work: remote config, force-update checks, ticket data, and push
 * token and app version registration. Outcomes are published through relays and LiveData, not
 * returned.
 */
package braroZa.services

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import braroZa.network.ServiceError
import braroZa.network.response.ForceUpdateResponse

interface IBackgroundService {

    val authErrorLiveData: MutableLiveData<AuthServiceError>
    /**
     * A BehaviorRelay replays its latest value to new subscribers, while the PublishRelays here
     * reach only current subscribers.
     */
    val canLeaveLaunchScreen: BehaviorRelay<Boolean>
    val remoteConstantsUpdatedAll: BehaviorRelay<Boolean>
    val remoteConstantsUpdatedTravelPlanner: PublishRelay<Boolean>
    val reloadApplicationData: PublishRelay<Boolean>
    val shouldShowDialogUpdated: PublishRelay<ForceUpdateResponse>
    val shouldShowSideBlockDialog: PublishRelay<Boolean>
    val wafErrorLiveData: MutableLiveData<ServiceError>

    fun callForcedUpdate(context: Context): Completable

    fun forceUpdate(): Single<ForceUpdateResponse>

    /**
     * Kotlin uses the defaults declared here; an overriding implementation cannot declare its own.
     */
    fun getRemoteConfig(fromMainActivity: Boolean = false)

    fun getTicketTypesPricesStations(withoutAuthorization: Boolean = false): Completable

    fun postAuthError(error: AuthServiceError)

    fun registerAppVersion(): Completable

    fun registerPushToken(token: String?): Completable

    fun updateTicketTypesAndPricesStations()
}
