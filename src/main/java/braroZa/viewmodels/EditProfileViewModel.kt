/*
 * Holds the edit-profile screen's Compose state, built from the stored user and rebuilt each time
 * the sync service emits on its reload flow. The field setters validate each input, record a
 * per-field error and then recompute whether saving is allowed. Saving needs valid names and
 * email, no blank required field, and a difference from the stored user. Saving and deleting are
 * suspend calls to the profile service that set the in-progress flags before the call and clear
 * them after it; a save rejected as email-in-use also sets an email error. The other methods pass
 * logout, setup completion and sync requests on to the services.
 */
package braroZa.viewmodels

import android.telephony.PhoneNumberUtils
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.SharedFlow
import braroZa.factories.ServiceFactory
import braroZa.network.NetworkResponse
import braroZa.network.ResponseCode
import braroZa.network.ServiceError
import braroZa.network.responseCode
import braroZa.network.response.MinSideProfileModel
import braroZa.room.entity.User
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import braroZa.utils.extensions.collectFlow
import braroZa.utils.extensions.launchOnIO
import braroZa.utils.extensions.printDispatcher
import braroZa.utils.handlers.VerificationHandler
import no.jalderex.jalderex.uilib.compose.views.EditProfileViewType
import no.jalderex.jalderex.uilib.compose.views.ProfileError
import no.jalderex.jalderex.uilib.compose.views.ProfileUiState
import timber.log.Timber

class EditProfileViewModel : ViewModel() {

    /**
     * Collected from init, and each emission rebuilds uiState from storage, so any unsaved edits
     * on screen are replaced.
     */
    private val reloadProfile: SharedFlow<Boolean> = ServiceFactory.syncService.reloadProfile
    val reRegisterUser: SharedFlow<ServiceError> = ServiceFactory.syncService.reRegisterUser

    /**
     * Read only when initUiState builds a new state, so a change here shows up after the next
     * rebuild.
     */
    var viewType = EditProfileViewType.EDIT

    init {
        collectFlow(flow = reloadProfile) {
            initUiState()
        }
    }

    var uiState by mutableStateOf(ProfileUiState())
        private set

    // Helpers
    fun formatPhoneNumber(phoneNumber: String): String {
        // The number is formatted with the "NO" region, and the input is returned unchanged when
        // the result is null or empty or the call throws. A formatted value without a leading plus
        // gets one, so "X" becomes "+X".
        return try {
            val formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber, "NO")
            if (formattedNumber.isNullOrEmpty()) return phoneNumber

            val res = if (formattedNumber.startsWith("+")) formattedNumber else "+$formattedNumber"

            res
        } catch (e: Exception) {
            Timber.e(e, "NumberParseException was thrown: ${e}")
            phoneNumber // Continue with the original phone number if formatting fails
        }
    }

    /**
     * Re-read from StorageModel on every access; methods copy it into a local so that one call
     * reads a single snapshot.
     */
    val user: User
        get() = StorageModel.getInstance().user


    // Business logic functions
    private fun hasUserChanges(): Boolean {
        val user = user

        return !(uiState.givenName == user.givenName &&
                uiState.familyName == user.familyName &&
                uiState.email == user.email &&
                uiState.birthDate == (user.birthDate ?: ""))
    }

    /**
     * Checks the uiState fields, not arguments; the birth date is not validated here.
     */
    fun isFormValid(): Boolean {
        return (VerificationHandler.isValidName(uiState.givenName) && VerificationHandler.isValidName(uiState.familyName) && VerificationHandler.verifyEmail(uiState.email)
                )
    }

    /**
     * Only the two names and the email are required; a value made only of whitespace counts as
     * empty.
     */
    fun areFieldsFilled(): Boolean {
        val fields = listOf(
            uiState.givenName,
            uiState.familyName,
            uiState.email
        )
        return !fields.any { it.trim().isBlank() }
    }

    /**
     * Sets both the stored flag and the UI flag before the remote call and clears both after it.
     * The service result is returned as it is.
     */
    suspend fun deleteUser(): Result<String> {
        StorageModel.getInstance().setDeleteProfileInProgress(true)
        setDeleteInProgress(true)

        val result = ServiceFactory.minSideService.deleteUserProfileRemote()

        StorageModel.getInstance().setDeleteProfileInProgress(false)
        setDeleteInProgress(false)
        return result
    }

    fun setDeleteInProgress(value: Boolean) {
        uiState = uiState.copy(isDeleteInProgress = value)
    }

    fun setUpdateInProgress(value: Boolean) {
        uiState = uiState.copy(isSaveInProgress = value)
    }

    /**
     * Writes uiState only when the enabled flag actually needs to flip.
     */
    private fun updateSaveButtonState() {
        if (isFormValid() && areFieldsFilled() && hasUserChanges()) {
            if (!uiState.isSaveButtonEnabled) {
                uiState = uiState.copy(isSaveButtonEnabled = true)
            }
        } else {
            if (uiState.isSaveButtonEnabled) {
                uiState = uiState.copy(isSaveButtonEnabled = false)
            }
        }
    }

    fun initUiState() {
        // An exception counts as cancellation only when its message exactly matches one of the two
        // texts. Those are logged at debug level with the stack trace, and all others at error
        // level.
        val handler = CoroutineExceptionHandler { _, exception ->
            val isCancellationError = listOf("StandaloneCoroutine was cancelled", "Canceled")
                .contains(exception.message)

            if (!isCancellationError) {
                Timber.e(
                    exception,
                    "${exception.suppressed}, ${exception.localizedMessage}"
                )
                Timber.e(exception, "Error in initUiState")
            } else {
                Timber.d("${exception.message} - ${exception.stackTraceToString()}")
            }
        }
        launchOnIO(handler) {
            Timber.d("initUiState thread: ${Thread.currentThread().name}, isMainThread: ${GUIUtils.isMainThread()}, viewType: $viewType")

            val user = user
            // Null names and birth date become empty strings, which the setters' validation and
            // hasUserChanges then compare against.
            val state = ProfileUiState(
                viewType = viewType,
                givenName = user.givenName ?: "",
                familyName = user.familyName ?: "",
                email = user.email,
                phoneNumber = formatPhoneNumber(user.phoneNumber),
                birthDate = user.birthDate ?: "",
            )
            uiState = state
        }
    }


    fun isUserFullyRegistered() : Boolean {
        return StorageModel.getInstance().isUserFullyRegistered
    }

    fun logOutProfileLocal() {
        ServiceFactory.minSideService.logOutUserProfileLocal()
    }

    fun synchronizeUser() {
        launchOnIO {
            printDispatcher("synchronizeUser - start")
            ServiceFactory.syncService.getUserProfile()
        }
    }

    /**
     * There are two guards. An invalid uiState returns a failed Result, while invalid arguments
     * throw, so callers must handle both outcomes.
     */
    suspend fun updateUserProfile(firstName: String,
                                  lastName: String,
                                  email: String,
                                  birthday: String) : Result<NetworkResponse> {

        if (!isFormValid()) {
            return Result.failure(VerificationHandler.VerificationError("", ""))
        }

        if (!VerificationHandler.isValidName(firstName) || !VerificationHandler.isValidName(lastName) || !VerificationHandler.verifyEmail(email)) {
            throw VerificationHandler.VerificationError("", "")
        }

        setUpdateInProgress(true)

        // Starts from the stored user so that fields not passed in keep their stored values, then
        // overwrites the four edited fields.
        val userModel = MinSideProfileModel.getUserFromStorageModel(user)
        userModel.firstName = firstName
        userModel.lastName = lastName
        userModel.email = email
        userModel.birthDate = birthday

        // The also-block clears the save flag on both success and failure before the Result
        // reaches the caller.
        return ServiceFactory.minSideService.updateUserProfile(userModel, false)
            .also {
                it.onSuccess {
                    setUpdateInProgress(false)
                }
                it.onFailure { throwable ->

                    setUpdateInProgress(false)
                    Timber.e(
                        throwable,
                        "Error updating user profile, responseCode: ${throwable.responseCode()}, error: ${throwable}"
                    )

                    // Only the email-in-use code is mapped to a field error; other failures are
                    // only logged.
                    if (throwable.responseCode() == ResponseCode.EMAIL_IN_USE) {
                        uiState = uiState.copy(emailError = ProfileError.EMAIL_IN_USE)
                    }
                }
            }

    }

    fun setUserCompletedSetup() {
        ServiceFactory.minSideService.userCompletedSetup(user)
    }

    /**
     * Clears the same two flags that deleteUser sets, for callers that need to reset them outside
     * that call.
     */
    fun setDeleteInProgressFalse() {
        StorageModel.getInstance().setDeleteProfileInProgress(false)
        setDeleteInProgress(false)
    }

    fun onResume() {
        ServiceFactory.run {
            // The archive sync runs on resume only for users who are authorized and fully
            // registered.
            if (this.authenticationService.isUserAuthorizedAndFullyRegistered) {
                this.syncService.syncTicketArchiveWithInterval()
            }
        }
    }

    fun setEmail(value: String) {
        // The error is recomputed on every edit and goes back to NONE as soon as the email passes
        // verification.
        uiState = uiState.copy(email = value,
            emailError = if (!VerificationHandler.verifyEmail(value)) ProfileError.INVALID_EMAIL else ProfileError.NONE)
        updateSaveButtonState()
    }


    fun setGivenName(value: String) {
        uiState = uiState.copy(givenName = value,
            givenNameError = if (!VerificationHandler.isValidName(value)) ProfileError.INVALID_FIRST_NAME else ProfileError.NONE)
        updateSaveButtonState()
    }

    fun setFamilyName(value: String) {
        uiState = uiState.copy(familyName = value,
            familyNameError = if (!VerificationHandler.isValidName(value)) ProfileError.INVALID_LAST_NAME else ProfileError.NONE)
        updateSaveButtonState()
    }

    fun setDate(value: String) {
        // Not validated, but it still refreshes the save button because a changed date counts as a
        // user change.
        uiState = uiState.copy(birthDate = value)
        updateSaveButtonState()
    }



    /**
     * Stored for layout only; it does not affect the save-button state.
     */
    fun setKeyboardHeight(value: Int) {
        uiState = uiState.copy(keyboardHeight = value)
    }
}
