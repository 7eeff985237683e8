/*
 * Drives the launch screen's startup work through the shared background service and exposes its
 * streams to the view. launchApplication runs the forced update check directly when a ticket types
 * cache tag is stored. Otherwise it first prefetches ticket types and then runs the check. The
 * prefetch reports failure through showError and slowness through showLongWait. Update, side load
 * block and WAF error signals come straight from the background service.
 */
package braroZa.launchactivity

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jakewharton.rxrelay3.PublishRelay

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

import braroZa.factories.ServiceFactory
import braroZa.network.ServiceError
import braroZa.network.response.ForceUpdateResponse
import braroZa.room.entity.PushMessage
import braroZa.services.IBackgroundService
import braroZa.utils.PrefUtil
import braroZa.utils.extensions.doOnDelay

class LaunchViewModel : ViewModel() {

    private val backgroundService: IBackgroundService = ServiceFactory.instance.backgroundService
    // Only lets the launch screen be left once ticket types are cached
    val canLeaveLaunchScreen: Observable<Boolean> = backgroundService.canLeaveLaunchScreen
        .map { it && hasTicketTypesCache() }
    val showLongWait: PublishRelay<Boolean> = PublishRelay.create()
    val showError: PublishRelay<Boolean> = PublishRelay.create()
    val shouldShowDialog: PublishRelay<ForceUpdateResponse> = backgroundService.shouldShowDialogUpdated
    val sideBlockDialog: PublishRelay<Boolean> = backgroundService.shouldShowSideBlockDialog
    val wafErrorLiveData: MutableLiveData<ServiceError> = backgroundService.wafErrorLiveData

    private fun startForcedUpdate(context: Context): Completable{
        return backgroundService.callForcedUpdate(context)
    }
    
    /**
     * The cache counts as present when PrefUtil holds a non-empty tag; TextUtils.isEmpty treats a
     * null tag as empty too.
     */
    fun hasTicketTypesCache() : Boolean{
        return !TextUtils.isEmpty(PrefUtil.getTicketTypesCacheTag())
    }

    private fun prefetchTicketTypes(): Completable {
        return ServiceFactory.instance.backgroundService
            .getTicketTypesPricesStations(true)
            .doOnError {
                showError.accept(true)
            }
            .doOnDelay {
                showLongWait.accept(true)
            }
    }

    fun insertPushMessageToDb(pushMessage: PushMessage, context: Context) {
        ServiceFactory.instance.infoMessageService.addPushMessage(pushMessage, context, false)
    }

    fun launchApplication(context: Context): Completable {
        var observable: Completable
        observable = if (hasTicketTypesCache()) {
            startForcedUpdate(context)
        } else {
            // andThen starts the forced update check only after the prefetch completes, so a
            // prefetch error ends the chain before the check runs.
            prefetchTicketTypes().andThen(startForcedUpdate(context))
        }
        return observable
    }

}
