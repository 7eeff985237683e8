/*
 * Validates names on the profile setup screen and sends the profile to the MinSide service.
 * Validation results go out on firstNameError and lastNameError; after a failed submit
 * useInstantValidating is set so the screen can revalidate as the user types. A valid submit shows
 * progress, builds a profile from the stored user plus the entered fields, and emits proceed true
 * whether the update succeeds or fails. Subscriptions are held in compositeDisposable and dropped
 * by clearDisposables.
 */
package braroZa.viewmodels

import com.jakewharton.rxrelay3.PublishRelay

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

import braroZa.factories.ServiceFactory
import braroZa.factories.getMinSideService
import braroZa.network.response.MinSideProfileModel
import braroZa.room.entity.User
import braroZa.utils.JalderexLocaleFormat
import braroZa.utils.StorageModel
import braroZa.utils.handlers.VerificationHandler

class ProfileSetupViewModel {
    /**
     * Stays false until the first submit with an invalid name, and is not reset afterwards.
     */
    var useInstantValidating = false
    val compositeDisposable = CompositeDisposable()

    val proceed: PublishRelay<Boolean> = PublishRelay.create()
    var firstNameError: PublishRelay<Boolean> = PublishRelay.create()
    val progressBar: PublishRelay<Boolean> = PublishRelay.create()
    var lastNameError: PublishRelay<Boolean> = PublishRelay.create()

    val updateDefaultPaymentMethod: PublishRelay<Boolean> =
        ServiceFactory.instance.syncService.selectPaymentMethod

    val dateFormatter = JalderexLocaleFormat("d. MMMM yyyy")

    fun checkIfShowError(firstName: String?, lastName: String?) {
        firstNameError.accept(!VerificationHandler.isValidName(firstName))
        lastNameError.accept(!VerificationHandler.isValidName(lastName))
    }

    fun clearDisposables() {
        compositeDisposable.clear()
    }

    fun getUser(): User {
        return StorageModel.instance.user
    }

    fun verifyAndProceedRegistration(
        firstName: String?, lastName: String?,
        birthdate: String?,
        newsLetter: Boolean
    ) {
        checkIfShowError(firstName, lastName)

        // Invalid input returns before progressBar is shown, so no request is made.
        if (!(VerificationHandler.isValidName(firstName) && VerificationHandler.isValidName(lastName))) {
            useInstantValidating = true
            return
        }

        progressBar.accept(true)

        val user = getUser()

        // Fields not edited here keep the values copied from the stored user; null inputs are sent
        // as empty strings.
        val updateProfile = MinSideProfileModel.getUserFromStorageModel(user)
        updateProfile.firstName = firstName ?: ""
        updateProfile.lastName = lastName ?: ""

        updateProfile.birthDate = birthdate ?: ""
        updateProfile.newsAndOffers = newsLetter

        // Both outcomes mark setup complete and proceed, so a failed update does not block
        // onboarding; on failure the profile is kept through storeProfileWithoutUpdate instead.
        compositeDisposable.add(
            Completable.fromAction { runBlocking { ServiceFactory.instance.getMinSideService().updateUserProfile(updateProfile).getOrThrow() } }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    //Proceed to next step
                    ServiceFactory.instance.getMinSideService().userCompletedSetup(user)
                    proceed.accept(true)
                },
                {
                    // Profile update failed; still mark setup as completed and store the profile without updating.
                    ServiceFactory.instance.getMinSideService().userCompletedSetup(user)
                    ServiceFactory.instance.getMinSideService().storeProfileWithoutUpdate(updateProfile)
                    proceed.accept(true)
                })
        )
    }
}
