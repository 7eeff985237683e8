/*
 * Saves a chosen email on the stored user and pushes the profile to the service. It also exposes
 * the service's list of emails to choose from.
 */
package braroZa.viewmodels

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

import braroZa.factories.ServiceFactory
import braroZa.network.response.MinSideProfileModel
import braroZa.services.IMinSideService
import braroZa.utils.StorageModel

class SelectEmailViewModel {

    private val minSideService: IMinSideService = ServiceFactory.getInstance().minSideService

    fun registerToMinSide(email: String): Completable {
        val storageModel = StorageModel.getInstance().user
        // The email changes on the stored user as soon as this is called, whether or not the
        // returned Completable is ever subscribed.
        storageModel.changeEmail(email)
        return Completable.fromAction { runBlocking { minSideService.updateUserProfile(MinSideProfileModel.getUserFromStorageModel(storageModel), false).getOrThrow() } }
                .subscribeOn(Schedulers.io())
                .doOnComplete {
                    minSideService.userCompletedSetup(storageModel)
                }
                .doOnError {
                    minSideService.userCompletedSetup(storageModel)
                    minSideService.storeProfileWithoutUpdate(MinSideProfileModel.getUserFromStorageModel(storageModel))
                }
    }

    fun clearVippsRegistrationMailList() {
        minSideService.selectEmailList.clear()
    }

    fun getVippsRegistrationMailList(): MutableList<String> {
        return minSideService.selectEmailList
    }

}
