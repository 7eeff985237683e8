/*
 * Declares the contract for account and profile operations. Network calls are suspend functions
 * that return a Kotlin Result: login, profile fetch and update, e-mail change, remote logout and
 * remote deletion. Plain calls store or clear the profile locally. E-mail confirmation is carried
 * by an Rx relay for confirmation events and a Completable that resends the confirmation.
 */
package braroZa.services

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import braroZa.network.NetworkResponse
import braroZa.network.Timeout
import braroZa.network.response.AuthenticatedLoginResponse
import braroZa.network.response.MinSideProfileModel
import braroZa.room.entity.User

interface IMinSideService {
    /**
     * Each call that takes a timeout falls back to Timeout.Default when the caller omits it.
     */
    suspend fun authenticatedLogin(timeout: Timeout = Timeout.Default): Result<AuthenticatedLoginResponse>

    suspend fun getUserProfile(timeout: Timeout = Timeout.Default): Result<MinSideProfileModel>

    fun storeProfileWithoutUpdate(holder: MinSideProfileModel)

    fun logOutUnauthorizedUser(reason: String)

    suspend fun updateUserEmail(email: String): Result<NetworkResponse>

    suspend fun updateUserProfile(holder: MinSideProfileModel, extendedUpdate: Boolean = true): Result<NetworkResponse>

    suspend fun logOutUserProfileRemote(timeout: Timeout = Timeout.Default): Result<String>

    fun logOutUserProfileLocal()

    suspend fun deleteUserProfileRemote(): Result<String>

    fun removeUserProfile()

    fun userCompletedSetup(user: User)

    /**
     * The addresses a user chooses between for the profile (SelectEmailModalActivity).
     */
    val selectEmailList: MutableList<String>

    /**
     * Emits true once the backend reports the user's e-mail address confirmed.
     */
    val emailConfirmationRelay: PublishRelay<Boolean>

    fun emailConfirmationViewHidden(hidden: Boolean)

    fun resendEmailConfirmation(): Completable
}
