/*
 * Reads the stored user's receipt, storage and news settings and sends profile updates, while
 * throttling repeated updates and back navigation. updateUserProfile first checks isUpdateAllowed,
 * then calls setUpdateAndBackBlocked, then sends the request. setUpdateAndBackBlocked moves both
 * deadlines one second ahead and raises isUpdateBlocked, and a coroutine clears that flag after
 * the same delay. The update copies the stored user into a MinSideProfileModel, overwrites four
 * flags and sends it. Getters read the user from StorageModel on every call.
 */
package braroZa.viewmodels

import androidx.lifecycle.ViewModel
import kotlin.Result
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import braroZa.factories.ServiceFactory
import braroZa.network.NetworkResponse
import braroZa.network.ServiceError
import braroZa.network.response.MinSideProfileModel
import braroZa.room.entity.User
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.scopeLaunch
import braroZa.utils.handlers.VerificationHandler

class ProfileSettingsViewModel : ViewModel() {

    companion object {
        const val BACK_BLOCK_TIME = 1000L
        const val UPDATE_BLOCK_TIME = 1000L
    }

    /**
     * Wall-clock milliseconds. The starting value of 0 never blocks, because the current time is
     * always greater.
     */
    private var updateBlockedUntil: Long = 0
    private var backBlockedUntil: Long = 0

    private val updateBlockedState = MutableStateFlow(false)
    var isUpdateBlocked: StateFlow<Boolean> = updateBlockedState.asStateFlow()

    val reRegisterUser: SharedFlow<ServiceError> = ServiceFactory.syncService.reRegisterUser

    fun getUser(): User {
        return StorageModel.getInstance().getUser()
    }

    fun isBackAllowed() : Boolean {
        // The comparison is strict. If the block is set at 5000, back is refused up to 6000 and
        // allowed from 6001.
        return System.currentTimeMillis() > backBlockedUntil
    }

    fun isExtendedStorageActive(): Boolean {
        return getUser().extendedStorageActive
    }

    fun isUpdateAllowed(): Boolean {
        return System.currentTimeMillis() > updateBlockedUntil
    }

    fun setUpdateAndBackBlocked() {
        updateBlockedUntil = System.currentTimeMillis() + UPDATE_BLOCK_TIME
        backBlockedUntil = System.currentTimeMillis() + BACK_BLOCK_TIME
        updateBlockedState.value = true

        // The flow flag is reset by a coroutine timer, separate from the timestamp checks.
        // Observers of isUpdateBlocked and callers of isUpdateAllowed therefore use independent
        // clocks.
        scopeLaunch {
            delay(UPDATE_BLOCK_TIME)
            updateBlockedState.value = false
        }
    }

    fun shouldSendMonthlyOverviewOfReceipts() : Boolean {
        return getUser().monthlyReceiptSetting
    }

    fun shouldSendReceiptsAutomatically(): Boolean {
        return getUser().automaticSendReceipt
    }

    fun syncTicketArchive() {
        // Unauthorized or not fully registered users get no sync, and the call does nothing.
        if (ServiceFactory.authenticationService.isUserAuthorizedAndFullyRegistered) {
            ServiceFactory.syncService.syncTicketArchiveWithInterval()
        }
    }

    suspend fun updateUserProfile(autoReceipt: Boolean,
                          monthlyOverview: Boolean,
                          extendedStorage: Boolean,
                          newsAndOffers: Boolean): Result<NetworkResponse> {
        // Calls inside the block window fail at once with a VerificationError built from two empty
        // strings, and no request is made.
        if (!isUpdateAllowed()) {
            return Result.failure(VerificationHandler.VerificationError("", ""))
        }

        // The block is set before the suspending request, so a second call made while this one
        // waits is rejected.
        setUpdateAndBackBlocked()

        // Only the four flags below are taken from the arguments, and every other field comes from
        // the stored user.
        val minSideUser: MinSideProfileModel = MinSideProfileModel.getUserFromStorageModel(StorageModel.getInstance().getUser());

        minSideUser.automaticReceipt = autoReceipt;
        minSideUser.monthlyReceipt = monthlyOverview;
        minSideUser.extendedStorage = extendedStorage;
        minSideUser.newsAndOffers = newsAndOffers

        return ServiceFactory.getInstance().minSideService.updateUserProfile(minSideUser)
    }

    /**
     * Check if the user has given permission to use analysis tools to identify usage patterns.
     * @return `true` if the user has given permission, `false` otherwise.
     */
    fun userIsAnalyticsTracking(): Boolean {
        return PrefUtil.analyticsTracking
    }

    /**
     * Check if the user wants all news offers from my pages.
     * @return `true` if the user wants all news offers from my pages, `false` otherwise.
     */
    fun userMyPagesWantsNewsAndOffers(): Boolean {
        return getUser().myPagesWantsNewsAndOffers
    }
}
