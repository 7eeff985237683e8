/*
 * Implements IMinSideService with fixed Result values: login, deletion, remote logout and email
 * update succeed with zero or empty payloads, while getUserProfile fails with a ServiceError. The
 * local profile and logout methods do nothing. Unlike the getter-based properties in the other
 * mocked services, selectEmailList and emailConfirmationRelay are created once per instance, so
 * their contents and subscribers persist across reads.
 */
package braroZa.mocked

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import kotlin.Result
import braroZa.network.NetworkResponse
import braroZa.network.ServiceError
import braroZa.network.Timeout
import braroZa.network.response.AuthenticatedLoginResponse
import braroZa.network.response.MinSideProfileModel
import braroZa.network.response.UpdateUserProfileEmailResponse
import braroZa.room.entity.User
import braroZa.services.IMinSideService

class MockedMinSideService: IMinSideService {

    override suspend fun authenticatedLogin(timeout: Timeout): Result<AuthenticatedLoginResponse> {
        return Result.success(AuthenticatedLoginResponse(0,""))
    }

    override suspend fun deleteUserProfileRemote(): Result<String> {
        return  Result.success("")
    }

    override suspend fun getUserProfile(timeout: Timeout): Result<MinSideProfileModel> {
        // Callers take their failure path here, so no profile is loaded even though
        // authenticatedLogin succeeds.
        return  Result.failure(ServiceError())
    }

    override fun logOutUnauthorizedUser(reason: String) {
    }

    override fun logOutUserProfileLocal() {
    }

    override suspend fun logOutUserProfileRemote(timeout: Timeout): Result<String> {
        return Result.success("")
    }

    override fun removeUserProfile() {
    }

    override fun storeProfileWithoutUpdate(holder: MinSideProfileModel) {
    }

    override suspend fun updateUserEmail(email: String): Result<NetworkResponse> {
        return Result.success(UpdateUserProfileEmailResponse(""))
    }

    override suspend fun updateUserProfile(
        holder: MinSideProfileModel,
        extendedUpdate: Boolean,
    ): Result<NetworkResponse> {
        // Echoes the submitted holder back as the response, which requires MinSideProfileModel to
        // be a NetworkResponse subtype, and extendedUpdate is ignored.
        return Result.success(holder)
    }

    override fun userCompletedSetup(user: User) {
    }

    override val selectEmailList: MutableList<String> = mutableListOf()

    override val emailConfirmationRelay: PublishRelay<Boolean> = PublishRelay.create()

    override fun emailConfirmationViewHidden(hidden: Boolean) {
    }

    /**
     * Completes at once on subscription, so callers see success.
     */
    override fun resendEmailConfirmation(): Completable = Completable.complete()
}
