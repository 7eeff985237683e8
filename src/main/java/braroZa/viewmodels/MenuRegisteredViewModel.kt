/*
 * Holds the Compose UI state for the registered-user menu: a header state (title, bell,
 * notification count) and a profile state (authorization, registration, name, version, debug flag,
 * logout flag). Every setter replaces the whole state object with a modified copy, so readers of
 * headerViewUiState and profileViewUiState get a new value. Network and sync work goes to services
 * taken from ServiceFactory and runs through scopeLaunch with a handler that logs cancellation
 * messages at debug level and other failures as errors. Each emission on reloadProfile re-reads
 * authorization, registration and the stored user into the profile state.
 */
package braroZa.viewmodels

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import braroZa.App
import braroZa.factories.ServiceFactory
import braroZa.factories.getAuthenticationService
import braroZa.factories.getMinSideService
import braroZa.factories.getPaymentService
import braroZa.factories.getSyncService
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.PushMessage
import braroZa.room.entity.User
import braroZa.room.repository.PushMessageRepository
import braroZa.services.IAuthenticationService
import braroZa.services.IMinSideService
import braroZa.services.IPaymentService
import braroZa.services.ISyncService
import braroZa.utils.StorageModel
import braroZa.utils.extensions.collectFlow
import braroZa.utils.extensions.scopeLaunch

import no.jalderex.jalderex.BuildConfig
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.views.HeaderViewType
import no.jalderex.jalderex.uilib.compose.views.HeaderViewUiState
import no.jalderex.jalderex.uilib.compose.views.ProfileViewUiState

import timber.log.Timber

class MenuRegisteredViewModel : ViewModel() {
    /**
     * Each service is fetched from the factory once, when the view model is constructed, and
     * reused for its whole life.
     */
    private val syncService: ISyncService = ServiceFactory.instance.getSyncService()
    private val paymentService: IPaymentService = ServiceFactory.instance.getPaymentService()
    private val minSideService: IMinSideService = ServiceFactory.instance.getMinSideService()
    private val authenticationService: IAuthenticationService = ServiceFactory.instance.getAuthenticationService()

    /**
     * Both flows are passed straight through from the sync service; only reloadProfile is
     * collected here, while removedUser is left for the UI to observe.
     */
    val reloadProfile: SharedFlow<Boolean> = syncService.reloadProfile
    val removedUser: SharedFlow<Boolean> = syncService.removedUser

    init {
        Timber.d("MenuRegisteredViewModel init, onCreate")
        // The emitted Boolean is ignored; any emission triggers a full rebuild of the
        // authorization, registration and name fields.
        collectFlow(flow = reloadProfile) {
            updateProfileStateAndName()
        }
    }

    private val _headerState = mutableStateOf(
        HeaderViewUiState(
            viewType = HeaderViewType.TITLE_AND_BELL
        )
    )

    private fun setHeaderState(newState: HeaderViewUiState) {
        _headerState.value = newState
    }

    /**
     * The initial profile values are read once at construction; later changes in auth state,
     * registration or remote config appear only after updateProfileStateAndName or
     * updateEnableDebug runs.
     */
    private val _profileState = mutableStateOf(
        ProfileViewUiState(
            isUserAuthorized = authenticationService.authState.isAuthorized,
            isUserRegistered = StorageModel.instance.isUserFullyRegistered(),
            versionInfo = getAppVersion(),
            enableDebug = StorageModel.instance.remoteConfig["0328§EnableDebugView"] == true
        )
    )

    fun getAppVersion(): String {
        // Format localized return string
        return App.context.getString(R.string.profile_version_label, BuildConfig.VERSION_NAME)
    }

    /**
     * Not cached: each access reads the user from StorageModel again.
     */
    private val user: User
        get() {
            return StorageModel.instance.getUser()
        }

    /**
     * Reads the flag from the current profile state, which setIsUserLoggingOut controls.
     */
    fun isUserLoggingOut() = profileViewUiState.isUserLoggingOut

    fun setProfileState(newState: ProfileViewUiState) {
        _profileState.value = newState
    }

    fun fetchAndStoreAllCards() {
        // Exceptions whose message is one of the two cancellation texts are logged at debug level
        // and then dropped; any other exception is logged twice as an error.
        val handler = CoroutineExceptionHandler { _, throwable ->
            if (true && arrayOf("StandaloneCoroutine was cancelled", "Canceled")
                    .contains(throwable.message)
            ) {
                Timber.d(
                    "${throwable.message} - ${throwable.stackTraceToString()}"
                )
                return@CoroutineExceptionHandler
            }
            Timber.e(
                throwable,
                "${throwable.suppressed}, ${throwable.localizedMessage}"
            )
            Timber.e("fetchAndStoreAllCards throwable: $throwable")
        }
        scopeLaunch(handler) {
            // The returned cards are only logged; this view model's state is left unchanged, so
            // any stored result must be read elsewhere.
            paymentService.fetchAndStoreAllCards(true).onSuccess { result ->
                result.forEach {
                    Timber.d("ProfileCardIdentifier: $it")
                }
            }
        }
    }

    val bannerMsgToShow: StateFlow<PushMessage> = ServiceFactory.infoMessageService.bannerMessageToShow

    fun forceRefresh() {
        // Storing the current time makes the copy differ from the previous state even when nothing
        // else changed, so observers receive a new value.
        setProfileState(profileViewUiState.copy(forceRefresh = System.currentTimeMillis()))
    }

    fun getAvailablePaymentMethods() {
        val handler = CoroutineExceptionHandler { _, throwable ->
            if (true && arrayOf("StandaloneCoroutine was cancelled", "Canceled")
                    .contains(throwable.message)
            ) {
                Timber.d(
                    "${throwable.message} - ${throwable.stackTraceToString()}"
                )
                return@CoroutineExceptionHandler
            }
            Timber.e(
                throwable,
                "${throwable.suppressed}, ${throwable.localizedMessage}"
            )
            Timber.e("getAvailablePaymentMethods throwable: $throwable")
        }
        scopeLaunch(handler) {
            // The result is discarded here; failures reach only the log through the handler.
            paymentService.getAvailablePaymentMethods()
        }
    }

    // Update notification number shown in the header
    fun setNumberOfNotifications(numberOfNotifications: Int) {
        setHeaderState(headerViewUiState.copy(numberOfNotifications = numberOfNotifications))
    }

    fun setTitleText(titleText: String) {
        // The title is reused as the header's content description, so both stay in step.
        setHeaderState(headerViewUiState.copy(titleText = titleText, contentDesc = titleText))
    }

    fun updateEnableDebug() {
        // Re-evaluates the remote config flag; anything other than a Boolean true disables the
        // debug view.
        setProfileState(profileViewUiState.copy(enableDebug = StorageModel.instance.remoteConfig["0328§EnableDebugView"] == true))
    }

    val headerViewUiState: HeaderViewUiState
        get() = _headerState.value

    suspend fun getInfoMessageListForArchive(context: Context): List<PushMessage> {
        // A new repository is built on each call from the database obtained with the passed
        // context.
        val repo = PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao())
        return repo.getAllPushMessageForArchive()
    }

    val profileViewUiState: ProfileViewUiState
        get() {

            return _profileState.value
        }

    // Profile view methods
    fun getUserProfile() {
        Timber.d(
            "getUserProfile, " +
                    "isUserAuthorizedAndFullyRegistered: ${isUserAuthorizedAndFullyRegistered()}, " +
                    "isUserLoggingOut: ${isUserLoggingOut()}"
        )
        // The fetch is skipped for users who are not authorized and fully registered, or while a
        // logout is under way, so no profile request overlaps a logout.
        if (isUserAuthorizedAndFullyRegistered() && !isUserLoggingOut()) {
            val handler = CoroutineExceptionHandler { _, throwable ->
                if (true && arrayOf("StandaloneCoroutine was cancelled", "Canceled")
                        .contains(throwable.message)
                ) {
                    Timber.d(
                        "${throwable.message} - ${throwable.stackTraceToString()}"
                    )
                    return@CoroutineExceptionHandler
                }
                Timber.e(
                    throwable,
                    "${throwable.suppressed}, ${throwable.localizedMessage}"
                )
                Timber.e("getUserProfile: exception: $throwable")
            }
            scopeLaunch(handler) {
                // The archive sync runs only after the profile call returns; if the profile call
                // throws, the sync is skipped and the handler logs the failure.
                syncService.getUserProfile()
                syncService.syncTicketArchiveWithInterval()
            }
        }
    }

    fun isUserAuthorizedAndFullyRegistered(): Boolean {
        return authenticationService.isUserAuthorizedAndFullyRegistered
    }

    fun isUserAuthorizedButNotFullyRegistered(): Boolean {
        return authenticationService.isUserAuthorizedButNotFullyRegistered
    }

    fun logOutUserProfileLocal() {
        minSideService.logOutUserProfileLocal()
    }

    suspend fun logOutUserProfileRemote() {
        // Suspends the caller for 300 ms before the remote logout starts.
        delay(300)
        minSideService.logOutUserProfileRemote()
    }

    fun setIsUserLoggingOut(isUserLoggingOut: Boolean) {
        setProfileState(profileViewUiState.copy(isUserLoggingOut = isUserLoggingOut))
    }

    fun updateProfileStateAndName() {
        val isAuthorized = authenticationService.authState.isAuthorized
        val isRegistered = StorageModel.instance.isUserFullyRegistered()
        var fullName = ""
        // Example: givenName null and familyName "Berg" give " Berg" with a leading space;
        // unauthorized users get an empty name.
        if (isUserAuthorizedAndFullyRegistered()) {
            val firstName = user.givenName ?: ""
            val lastName = user.familyName ?: ""
            fullName = "$firstName $lastName"
        }
        setProfileState(
            profileViewUiState.copy(
                isUserAuthorized = isAuthorized,
                isUserRegistered = isRegistered,
                profileName = fullName
            )
        )
    }

    fun updateTicketTypesPricesStations() {
        // Delegates straight to the background service without any coroutine or error handling
        // here.
        ServiceFactory.backgroundService.updateTicketTypesAndPricesStations()
    }
}
