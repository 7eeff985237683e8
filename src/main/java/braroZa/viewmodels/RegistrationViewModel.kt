/*
 * Validates a phone number, joined with its country code, and an email address, and publishes
 * per-field error flags through relays for observers to render. verifyAndProceed is the main
 * entry: it emits the error flags first, then either shows progress, saves the email on the stored
 * user and returns the phone-registration Single, or returns a failed Single. Registration
 * progress itself lives in the StorageModel singleton, read and written by the small accessor
 * methods.
 */
package braroZa.viewmodels

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Single
import braroZa.App
import braroZa.entities.Registration
import braroZa.factories.ServiceFactory
import braroZa.room.dateBase.AppDatabase
import braroZa.room.repository.UserRepository
import braroZa.utils.StorageModel
import braroZa.utils.databaseQuery
import braroZa.utils.handlers.VerificationHandler.VerificationError
import braroZa.utils.handlers.VerificationHandler.verifyEmail
import braroZa.utils.handlers.VerificationHandler.verifyPhoneNumber

class RegistrationViewModel {
    val phoneNumberError: PublishRelay<Boolean> = PublishRelay.create()
    val emailError: PublishRelay<Boolean> = PublishRelay.create()
    val progressBar: PublishRelay<Boolean> = PublishRelay.create()

    /**
     * Set to true after a failed verifyAndProceed, so a caller can switch to validating on every
     * change.
     */
    var useInstantValidating: Boolean = false

    /**
     * These relays emit only when checkIfShowError gets useIsTextChange = true, carrying the same
     * true-means-invalid flags.
     */
    val phoneNumberErrorTalkBack: PublishRelay<Boolean> = PublishRelay.create()
    val emailErrorTalkBack: PublishRelay<Boolean> = PublishRelay.create()

    fun updateUserEmail(email: String) {
        val user = StorageModel.getInstance().user
        user.changeEmail(email)
        // Persist the updated user in the database and in the storage model
        databaseQuery {
            val userDao = AppDatabase.getDatabase(App.getContext()).userDao()
            val userRepository = UserRepository(userDao)
            userRepository.insert(user)
            val storageModel = StorageModel.getInstance()
            storageModel.saveUser(user)
        }
    }

    fun checkIfShowError(
        countryCode: String,
        phoneNumber: String,
        email: String,
        useIsTextChange: Boolean = false,
    ) {
        // Both parts are verified as one string, so "+44" and "7700" are checked as "+447700".
        val phoneNumberIsCorrect = verifyPhoneNumber(countryCode + phoneNumber)
        val emailIsCorrect = verifyEmail(email)

        // Valid input emits false rather than nothing, so an error shown earlier can be cleared.
        if (!phoneNumberIsCorrect) {
            phoneNumberError.accept(true)
        } else {
            phoneNumberError.accept(false)
        }

        if (!emailIsCorrect) {
            emailError.accept(true)
        } else {
            emailError.accept(false)
        }

        if (useIsTextChange) {
            phoneNumberErrorTalkBack.accept(!verifyPhoneNumber(countryCode + phoneNumber))
            emailErrorTalkBack.accept(!verifyEmail(email))
        }
    }

    fun getRegistrationInfo(): Registration? = StorageModel.getInstance().registrationInfo

    fun hasBegunRegistration(): Boolean {
        // A null registrationInfo means no registration has been stored.
        return StorageModel.getInstance().registrationInfo != null
    }

    fun storeRegistrationInfo(registration: Registration) {
        StorageModel.getInstance().saveRegistrationInfo(registration)
    }

    fun verifyAndProceed(
        countryCode: String,
        phoneNumber: String, email: String,
        useIsTextChange: Boolean = false,
    ): Single<String> {
        checkIfShowError(countryCode, phoneNumber,
            email, useIsTextChange)

        // Verification runs again here because checkIfShowError returns no result.
        return if (verifyPhoneNumber(countryCode + phoneNumber) && verifyEmail(email)) {
            progressBar.accept(true)
            // The email is saved before the phone request is made; a failed request does not undo
            // it.
            updateUserEmail(email)
            ServiceFactory.getInstance().registerService
                .registerPhoneNumber(countryCode + phoneNumber)
        } else {
            useInstantValidating = true
            // Invalid input becomes a failed Single instead of a thrown exception, so subscribers
            // handle both outcomes through onError.
            Single.error(VerificationError("", ""))
        }
    }

}
