/*
 * Runs an AppAuth-based sign-in and sign-out flow and reports its progress to the UI through
 * read-only StateFlows backed by private mutable ones. initiateAuthorization publishes the intent
 * or error that the authentication service returns. handleAuthorizationResponse passes the
 * returned intent on and, when a response comes back, calls authenticatedLogin. On success that
 * calls getUserProfile, which ends by setting proceedStep to UPDATE, COMPLETE or ERROR. Each
 * failure along this chain is also stored in its own throwable flow. Sign-out runs in a coroutine
 * and clears local state even when the remote step fails.
 */
package braroZa.viewmodels

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.openid.appauth.AuthorizationException
import braroZa.factories.ServiceFactory
import braroZa.log.LogHandler
import braroZa.network.Timeout
import braroZa.services.MinSideServiceError
import braroZa.utils.StorageModel
import braroZa.utils.extensions.scopeLaunch
import timber.log.Timber

class UserAuthenticationViewModel : ViewModel() {

    /**
     * Holds the intent/exception pair from initiateAuthorization; (null, null) is both the start
     * value and what resetInitiateAuthorization writes back.
     */
    private val initAuthorizationResultFlow: MutableStateFlow<Pair<Intent?, Exception?>> =
        MutableStateFlow(Pair(null, null))
    private val authResponseExceptionFlow: MutableStateFlow<AuthorizationException?> =
        MutableStateFlow(null)
    private val authenticatedLoginThrowableFlow: MutableStateFlow<Throwable?> =
        MutableStateFlow(null)
    private val getProfileThrowableFlow: MutableStateFlow<Throwable?> =
        MutableStateFlow(null)
    /**
     * Stays null until the login chain finishes. Only getUserProfile sets UPDATE or COMPLETE,
     * while either step can set ERROR.
     */
    private val proceedStepFlow: MutableStateFlow<ProceedStep?> =
        MutableStateFlow(null)

    val initAuthorizationResult: StateFlow<Pair<Intent?, Exception?>> = initAuthorizationResultFlow
    val authResponseException: StateFlow<AuthorizationException?> = authResponseExceptionFlow
    val authenticatedLoginThrowable: StateFlow<Throwable?> = authenticatedLoginThrowableFlow
    val getProfileThrowable: StateFlow<Throwable?> = getProfileThrowableFlow
    val proceedStep: StateFlow<ProceedStep?> = proceedStepFlow

    private fun getUserProfile() {
        scopeLaunch(CoroutineExceptionHandler { _, exception ->
            val message = exception.message
            // Cancellation is recognised only by an exact message match. Any other message,
            // including a null one, falls through and is reported as a failure.
            val stringList = listOf("StandaloneCoroutine was cancelled", "Canceled")
            // Cancellation is only logged, not reported as an error
            if (stringList.contains(message)) {
                Timber.d("${exception.message} - ${exception.stackTraceToString()}")
                return@CoroutineExceptionHandler
            }
            Timber.e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
            handleGetProfileError(exception)
            // Exceptions thrown out of the block, rather than returned as a failed Result, reach
            // this handler and end the flow with ERROR, just as onFailure does.
            proceedStepFlow.value = ProceedStep.ERROR
        }) {
            ServiceFactory.getInstance().minSideService.getUserProfile(Timeout.ThirtySeconds)
                .onSuccess { result ->
                    LogHandler.sendProfileCreateEvent()
                    // Ensure we have tickets.
                    ServiceFactory.getInstance().syncService.getActiveTicketsFromServer()

                    val user = StorageModel.getInstance().getUser()
                    // Names are checked for null or empty, but email is checked only for empty.
                    // For example, a user with both names and email "" goes to UPDATE.
                    if (user.givenName.isNullOrEmpty() || user.familyName.isNullOrEmpty() || user.email.isEmpty()) {
                        proceedStepFlow.value = ProceedStep.UPDATE
                    } else {
                        // Only a complete profile is reported as having finished setup, and this
                        // happens before COMPLETE is published.
                        ServiceFactory.getInstance().minSideService.userCompletedSetup(user)
                        proceedStepFlow.value = ProceedStep.COMPLETE
                    }
                }.onFailure { exception ->
                    handleGetProfileError(exception)
                    proceedStepFlow.value = ProceedStep.ERROR
                }
        }
    }

    internal fun logOutUserProfileLocal() {
        ServiceFactory.getInstance().minSideService.logOutUserProfileLocal()
    }

    fun authenticatedLogin() {
        scopeLaunch(CoroutineExceptionHandler { _, exception ->
            val message = exception.message
            val stringList = listOf("StandaloneCoroutine was cancelled", "Canceled")
            // Cancellation is only logged, not reported as an error
            if (stringList.contains(message)) {
                Timber.d("${exception.message} - ${exception.stackTraceToString()}")
                return@CoroutineExceptionHandler
            }
            Timber.e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
            handleAuthenticatedLoginError(exception)
            proceedStepFlow.value = ProceedStep.ERROR
        }) {
            // On success, the profile fetch starts in its own coroutine; the response value itself
            // is not used.
            ServiceFactory.getInstance().minSideService.authenticatedLogin(Timeout.ThirtySeconds)
                .onSuccess { response ->
                    getUserProfile()
                }.onFailure { exception ->
                    handleAuthenticatedLoginError(exception)
                    proceedStepFlow.value = ProceedStep.ERROR
                }
        }
    }

    fun handleAuthenticatedLoginError(throwable: Throwable) {
        Timber.e("authenticatedLogin: throwable: $throwable")
        // Keeps only the latest failure. A later failure overwrites it, and nothing in this class
        // clears it.
        authenticatedLoginThrowableFlow.value = throwable
    }

    fun handleGetProfileError(throwable: Throwable) {
        // A MinSideServiceError is logged with its status, title and description; any other
        // throwable is logged with its message and cause.
        if (throwable is MinSideServiceError)
            Timber.e("getProfileFromMinSide: MinSideServiceError, status: ${throwable.status}, title: ${throwable.title}, description: ${throwable.description}")
        else
            Timber.e("getProfileFromMinSide: throwable: $throwable, message: ${throwable.message}, cause: ${throwable.cause}")
        getProfileThrowableFlow.value = throwable
    }

    fun handleAuthorizationResponse(context: Context, data: Intent) {
        ServiceFactory.getInstance().authenticationService.handleAuthorizationResponse(
            context,
            data
        ) { response, exception ->
            authResponseExceptionFlow.value = exception
            // Only a non-null response continues to authenticatedLogin; with a null response, only
            // the exception flow changes.
            if (response != null) {
                Timber.v("handleAuthorizationResponse: User is fully logged in using App Auth!")
                authenticatedLogin()
            }
        }
    }

    fun initiateAuthorization(context: Context) {
        ServiceFactory.getInstance().authenticationService.initiateAuthorization(context) { intent, exception ->
            initAuthorizationResultFlow.value = Pair(intent, exception)
        }
    }

    fun logOutUserProfile(logOutRemote: Boolean) {
        scopeLaunch(CoroutineExceptionHandler { _, exception ->
            val message = exception.message
            val stringList = listOf("StandaloneCoroutine was cancelled", "Canceled")
            // Cancellation is only logged, not reported as an error
            if (stringList.contains(message)) {
                Timber.d("${exception.message} - ${exception.stackTraceToString()}")
                return@CoroutineExceptionHandler
            }
            Timber.e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
            // Any failure that is not a cancellation, including one from the remote logout, still
            // falls back to clearing the local session.
            logOutUserProfileLocal()
        }) {
            timber.log.Timber.tag("UserLogOut")
                .d("initiateEndSession: Logging out user, logOutRemote: $logOutRemote")
            // The remote logout runs only on request, and the local logout follows it in both
            // cases.
            if (logOutRemote) {
                ServiceFactory.getInstance().minSideService.logOutUserProfileRemote()
            }
            logOutUserProfileLocal()
        }
    }

    fun resetInitiateAuthorization() {
        // Returns the flow to its start value, so collectors no longer see the last intent or
        // error.
        initAuthorizationResultFlow.value = Pair(null, null)
    }
}
