/*
 * A ViewModel that collects relays, live data and flows from the services returned by
 * ServiceFactory and exposes them for the main screen to observe, and passes lifecycle events such
 * as onResume and onStop on to the sync and background services. When it is constructed, it
 * subscribes Firebase Messaging to each topic name stored in the database, using its own IO scope,
 * which clearDisposables cancels. Info-message work runs through launchOnIO with a handler from
 * appExceptionHandler, so failures are logged instead of thrown. checkUserAuthentication uses the
 * authCheckInProgress flag to skip a request while another one is still running.
 */
package braroZa.mainactivity

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.messaging.FirebaseMessaging
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import braroZa.App
import braroZa.factories.ServiceFactory
import braroZa.network.ServiceError
import braroZa.network.response.ForceUpdateResponse
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.PushMessage
import braroZa.room.entity.Station
import braroZa.room.repository.PushMessageRepository
import braroZa.room.repository.TopicRepository
import braroZa.room.repository.TravelSuggestionRepository
import braroZa.services.AuthServiceError
import braroZa.services.IBackgroundService
import braroZa.services.IInfoMessageService
import braroZa.services.ISyncService
import braroZa.services.ITicketService
import braroZa.utils.AppUtils
import braroZa.utils.DateTimeManager
import braroZa.utils.StorageModel
import braroZa.utils.extensions.launchOnIO
import braroZa.utils.extensions.printDispatcher
import timber.log.Timber

class MainViewModel : ViewModel() {

    private val syncService: ISyncService = ServiceFactory.instance.syncService
    private val backgroundService: IBackgroundService = ServiceFactory.instance.backgroundService
    private val infoMessageService: IInfoMessageService = ServiceFactory.instance.infoMessageService
    private val ticketService: ITicketService = ServiceFactory.instance.ticketService

    /**
     * Each of these is read once from its service when the ViewModel is built, so observers see
     * whatever the services emit on the objects they returned at that time.
     */
    val addTicketsBadge: PublishRelay<Boolean> = syncService.addTicketsBadge
    val shouldShowDialogUpdated: PublishRelay<ForceUpdateResponse> = backgroundService.shouldShowDialogUpdated
    val sideBlockDialog: PublishRelay<Boolean> =  backgroundService.shouldShowSideBlockDialog
    val wafErrorLiveData: MutableLiveData<ServiceError> = backgroundService.wafErrorLiveData
    val authErrorLiveData: MutableLiveData<AuthServiceError> = backgroundService.authErrorLiveData
    val newPushMessage: PublishRelay<List<PushMessage>> = infoMessageService.newPushMessageRelay
    val reRegisterUser: SharedFlow<ServiceError> = syncService.reRegisterUser
    val onBoardingFail: PublishRelay<Boolean> = ticketService.onBoardingFail
    val updateAppData: PublishRelay<Boolean> = backgroundService.reloadApplicationData

    var blockFirstTime = false
    /**
     * Reset to false by onStop.
     */
    var updatedIsForced = false
    var notificationJob: Job? = null
    /**
     * Set while getUserInfo runs. It is cleared on success, on a getUserInfo error, and by the
     * handler's onFailure when an exception is caught.
     */
    private var authCheckInProgress = false


    /**
     * Runs on IO and calls getUserInfo only when the user is authorized, a userinfo endpoint is
     * known and no check is already running. In every other case it returns without doing
     * anything.
     */
    suspend fun checkUserAuthentication() {
        // onFailure clears the flag so that a later call can start a new check after an exception.
        val authExceptionHandler = appExceptionHandler(
            "checkUserAuthentication: failed"
        ) {
            authCheckInProgress = false
        }

        withContext(Dispatchers.IO + authExceptionHandler) {
            // Waits 2000 ms before reading the auth state. If the caller is cancelled during this
            // wait, the function ends before doing any work.
            delay(2000)

            // The endpoint is null when the auth state has no service configuration or no
            // discovery document, and that sends the when below to its empty branch.
            val (isAuthorized, userInfoEndpointUri) = ServiceFactory.instance.authenticationService.let {
                val authState = it.authState
                authState.isAuthorized to authState.authorizationServiceConfiguration?.discoveryDoc?.userinfoEndpoint
            }

            printDispatcher("checkUserAuthentication")

            when {
                isAuthorized && userInfoEndpointUri != null && !authCheckInProgress -> {
                    authCheckInProgress = true

                    try {
                        // The user info returned here is discarded; only success or failure
                        // matters. On a failed result the error is logged, the flag is cleared and
                        // the withContext block is left early.
                        ServiceFactory.authenticationService.getUserInfo(userInfoEndpointUri.toString())
                            .getOrElse { err ->
                                Timber.e("checkUserAuthentication: getUserInfo error: $err")
                                authCheckInProgress = false

                                return@withContext
                            }
                    } catch (e: CancellationException) {
                        // Rethrown so that coroutine cancellation propagates instead of being
                        // treated as an ordinary failure.
                        throw e
                    } catch (e: Exception) {
                        // Because the exception is caught here, it would never reach the context
                        // handler on its own, so it is passed in directly to be logged and to run
                        // onFailure.
                        authExceptionHandler.handleException(coroutineContext, e)
                        return@withContext
                    }

                    Timber.d("checkUserAuthentication: still authorized...")

                    authCheckInProgress = false
                }
                else -> {}
            }
        }
    }

    private val topicRepository: TopicRepository = TopicRepository(AppDatabase.getDatabase(App.context).topicDao())

    /**
     * Separate from viewModelScope; it stays active until clearDisposables cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        // Subscribe to the stored notification topics
        scope.launch {
            val allTopicName = topicRepository.getAllTopicName()

            for (item in allTopicName) {
                try {
                    // A null topic name is passed as an empty string. An IllegalArgumentException
                    // for an invalid name is logged, and the loop goes on to the next topic.
                    FirebaseMessaging.getInstance().subscribeToTopic(item.topicName ?: "")
                } catch (e: IllegalArgumentException) {
                    Timber.tag("MainViewModel")
                        .d("Invalid topic name:  does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}")
                }
            }
        }
    }

    fun updateBannerMessage(context: Context) {
        infoMessageService.updateBannerMessage(context)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun updateStationNameLanguageChange() {
        val stationArrayList = StorageModel.instance.getTicketTypesContainer().stationsList
        // Blocks the caller until the station update finishes. Failures in
        // updateStationNames come back as an ExecutionException.
        AppUtils.runOnWorker { updateStationNames(stationArrayList) }
    }

    fun resignActiveAsync() {
        // Starts a new thread on each call, so the caller does not wait for resignActive.
        Thread { resignActive() }.start()
    }

    fun callForcedUpdated(context: Context): Completable {
        return backgroundService.callForcedUpdate(context)
    }

    fun clearDisposables() {
        // Cancels the scope that runs the topic subscriptions started in init; a cancelled scope
        // cannot launch new work.
        scope.cancel()
    }

    fun getFallBackInfoMessage(context: Context) {
        launchOnIO(
            appExceptionHandler(
                "getFallBackInfoMessage: failed"
            ),
        ) {
            var pushMessageList: List<PushMessage> = ArrayList()
            // Awaited right away, so the list is fully loaded before callFallBack receives it; it
            // stays empty if the query returns nothing.
            async {
                // this action will be executed on IO, if you need this list on Main
                // you must switch on Main in the async block
                pushMessageList = PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao())
                    .getAllPushMessage()
            }.await()

            ServiceFactory.instance.infoMessageService.callFallBack(context, pushMessageList)
                .subscribe({}, { _: Throwable -> })
        }
    }

    suspend fun getInfoMessageListForArchive(context: Context): List<PushMessage> {
        return PushMessageRepository(
            AppDatabase.getDatabase(context).pushMessageDao()
        ).getAllPushMessageForArchive()
    }

    fun getRemoteConfig() {
        backgroundService.getRemoteConfig(true)
    }

    fun initialSync() {
        syncService.syncPayments()
    }

    suspend fun onResume() {
        syncService.syncAppOnStart()
    }

    fun onStop() {
        resignActiveAsync()
        // Records the time the app left the foreground, in epoch milliseconds, for the sync
        // service.
        syncService.resignAppTime = System.currentTimeMillis()
        updatedIsForced = false
    }

    fun registerAppVersion(): Completable {
        return ServiceFactory.instance.backgroundService.registerAppVersion()
    }

    fun shouldRegisterForPush(): Boolean {
        return StorageModel.instance.isApplicationRegistered()
    }

    fun startInfoMessageServiceShow(context: Context) {
        launchOnIO(
            appExceptionHandler(
                "startInfoMessageServiceShow: failed"
            ),
        ) {
            ServiceFactory.instance.infoMessageService.startServiceAndDecideInfoMsgToShow(context)
        }
    }

    fun syncInfoMessage(context: Context) {
        launchOnIO(
            appExceptionHandler(
                "syncInfoMessage: failed"
            ),
        ) {
            // Awaited so that getFallBackInfoMessage starts only after this call finishes; if the
            // call throws, the fallback is skipped and the handler logs the error.
            async {
                ServiceFactory.instance.infoMessageService.startServiceAndDecideInfoMsgToShow(context)
            }.await()

            getFallBackInfoMessage(context)
        }
    }

    // Cancellations are only logged at debug level; other failures are logged as errors and reported to onFailure.
    private fun appExceptionHandler(msg: String, onFailure: () -> Unit = {}): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            if (listOf("StandaloneCoroutine was cancelled", "Canceled").contains(exception.message)) {
                Timber.d(exception.message + " - " + exception.stackTraceToString())
                return@CoroutineExceptionHandler
            }
            Timber.e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
            Timber.e(exception, msg)
            onFailure()
        }

    companion object {
        /**
         * Reloads the stored travel suggestion, takes the first updated station with the same
         * identifier and copies that station's name into the suggestion before saving it again.
         * For example, if a suggestion's station has identifier 5 and no updated station has
         * identifier 5, its name is set to null. If there is no suggestion, nothing is written.
         */
        private fun updateStationNames(updatedStationList: ArrayList<Station>) {
            val travelSuggestion = TravelSuggestionRepository(
                AppDatabase.getDatabase(App.context).travelSuggestionDao()
            ).getTravelSuggestion()
            val matchingStation = updatedStationList.firstOrNull { st: Station -> st.stationIdentifier == travelSuggestion?.station?.stationIdentifier }
            travelSuggestion?.station?.stationName = matchingStation?.stationName
            travelSuggestion?.let {
                TravelSuggestionRepository(
                    AppDatabase.getDatabase(App.context).travelSuggestionDao()
                ).insert(it)
            }
        }

        /**
         * Kept in the companion so the thread started by resignActiveAsync does not depend on
         * ViewModel state.
         */
        fun resignActive() {
            DateTimeManager.getInstance().appResignActive()
        }
    }
}
