/*
 * Implements IBackgroundService without doing any background work. Every relay and LiveData getter
 * builds a new instance on each read, so a value pushed through one read never reaches a
 * subscriber from another read, and observers receive nothing. The Completable and Single methods
 * call create with empty bodies, so subscribers never get a success, a completion or an error.
 */
package braroZa.mocked

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import braroZa.network.ServiceError
import braroZa.network.response.ForceUpdateResponse
import braroZa.services.AuthServiceError
import braroZa.services.IBackgroundService

class MockedBackgroundService : IBackgroundService {
    override val authErrorLiveData: MutableLiveData<AuthServiceError>
        get() = MutableLiveData()
    /**
     * A BehaviorRelay made by create has no initial value, so a new subscriber gets nothing until
     * a value is accepted on that same instance.
     */
    override val canLeaveLaunchScreen: BehaviorRelay<Boolean>
        get() = BehaviorRelay.create()
    override val remoteConstantsUpdatedAll: BehaviorRelay<Boolean>
        get() = BehaviorRelay.create()
    override val remoteConstantsUpdatedTravelPlanner: PublishRelay<Boolean>
        get() = PublishRelay.create()
    override val reloadApplicationData: PublishRelay<Boolean>
        get() = PublishRelay.create()
    override val shouldShowDialogUpdated: PublishRelay<ForceUpdateResponse>
        get() = PublishRelay.create()
    override val shouldShowSideBlockDialog: PublishRelay<Boolean>
        get() = PublishRelay.create()
    override val wafErrorLiveData: MutableLiveData<ServiceError>
        get() = MutableLiveData()

    override fun callForcedUpdate(context: Context): Completable {
        return Completable.create {
        }
    }

    override fun forceUpdate(): Single<ForceUpdateResponse> {
        return Single.create {
        }
    }

    /**
     * Ignores fromMainActivity and emits nothing on any relay.
     */
    override fun getRemoteConfig(fromMainActivity: Boolean) {
    }

    override fun getTicketTypesPricesStations(withoutAuthorization: Boolean): Completable {
        return Completable.create{
        }
    }

    /**
     * Discards the error, and authErrorLiveData is not updated.
     */
    override fun postAuthError(error: AuthServiceError) {
    }

    override fun registerAppVersion(): Completable {
        return Completable.create{
        }
    }

    override fun registerPushToken(token: String?): Completable {
        return Completable.create{

        }
    }

    override fun updateTicketTypesAndPricesStations() {
    }
}
