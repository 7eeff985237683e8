/*
 * Talks to the user-profile backend and mirrors its answers into local storage. Each remote call
 * builds a request with RequestFactory, sends it through the shared network handler and decodes
 * the Fuel result with parseResponse, which turns response codes into successes or failures.
 * Successful profile fetches and updates go to storeProfileLocally, which copies the fields onto
 * the stored User, persists it and may mark setup as completed. Failures with certain response
 * codes go to handleServiceError, which logs the user out locally or removes them and signals
 * syncService. Logout and removal clear StorageModel along with the ticket and authentication
 * services.
 */
package braroZa.services

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.json.FuelJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import braroZa.App
import braroZa.factories.RequestFactory
import braroZa.factories.ServiceFactory
import braroZa.log.AlarmLevel
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.JalderexInjector
import braroZa.network.NetworkResponse
import braroZa.network.ResponseCode
import braroZa.network.ServiceError
import braroZa.network.Timeout
import braroZa.network.description
import braroZa.network.isJsonArray
import braroZa.network.isValidJson
import braroZa.network.parseJson
import braroZa.network.parseFuelError
import braroZa.network.responseCode
import braroZa.network.title
import braroZa.network.response.AuthenticatedLoginResponse
import braroZa.network.response.MinSideProfileModel
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.ReSendEmailConfirmationIdMinSideResponse
import braroZa.network.response.RootResponseCode
import braroZa.network.response.UpdateUserProfileEmailResponse
import braroZa.network.response.WafError
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.User
import braroZa.requests.ResendEmailConfirmationRequest
import braroZa.room.repository.UserRepository
import braroZa.utils.DateTimeUtil
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.databaseQuery
import braroZa.utils.extensions.printDispatcher
import no.jalderex.jalderex.R
import timber.log.Timber
import java.lang.reflect.Type
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import com.github.kittinunf.result.Result as FuelResult

class MinSideService : IMinSideService {

    companion object {
        /**
         * Single service object, created when the companion is first loaded.
         */
        val instance: IMinSideService = MinSideService()

        /**
         * Used by removeUser's Completable; onComplete is reached only after all three clear steps
         * have run, so an exception in one of them prevents completion.
         */
        fun clearLocalUserState(emitter: CompletableEmitter) {
            StorageModel.instance.clearUserDataExceptAppId()
            ServiceFactory.instance.ticketService.clearTicketService()
            ServiceFactory.instance.authenticationService.clearAuthState()
            emitter.onComplete()
        }

        /**
         * Inserts the user row and then mirrors the same object into StorageModel, so the database
         * and the in-memory user agree.
         */
        private fun saveNewUser(user: User) {
            UserRepository(AppDatabase.getDatabase(App.context).userDao()).insert(user)
            StorageModel.instance.saveUser(user)
        }

        /**
         * Unlike saveNewUser, calls deleteUser before inserting, then stores the same object in
         * StorageModel.
         */
        private fun replaceUser(user: User) {
            val userDao = UserRepository(AppDatabase.getDatabase(App.context).userDao())
            userDao.deleteUser()
            userDao.insert(user)
            StorageModel.instance.saveUser(user)
        }

        /**
         * Same steps as saveNewUser; it is kept separate for the email-change caller.
         */
        private fun saveChangedEmailUser(user: User) {
            UserRepository(AppDatabase.getDatabase(App.context).userDao()).insert(user)
            StorageModel.instance.saveUser(user)
        }

        /**
         * Same steps as saveNewUser; it is kept separate for the completed-setup caller.
         */
        private fun saveCompletedSetupUser(user: User) {
            UserRepository(AppDatabase.getDatabase(App.context).userDao()).insert(user)
            StorageModel.instance.saveUser(user)
        }
    }

    /**
     * Decodes a RARS response: plain text, JSON arrays and JSON objects carrying a response code.
     * Error codes are reported to the server and turned into failures. PaymentService decodes with it too.
     */
    internal inline fun <reified T : Any> parseResponse(
            result: FuelResult<FuelJson, FuelError>,
            checkUnauthorized: Boolean
    ): Result<T> {
        return when (result) {
            is FuelResult.Success -> {
                // Raw body text; every branch below decodes from this one string.
                val content = result.value.content
                try {
                    // Content that isValidJson rejects is returned unchanged. Because T is reified
                    // the cast is checked, so a non-String T throws here and ends in the catch
                    // below.
                    if (!isValidJson(content)) {
                        return Result.success(content as T)
                    }
                    val jsonArray = isJsonArray(content)
                    var type: Type? = null
                    if (jsonArray) {
                        // For an array the element type comes from T's first type argument, e.g. T
                        // = List<Ticket> gives Ticket. A T without type arguments leaves type null
                        // and falls through to the object path.
                        type = typeOf<T>().arguments.firstOrNull()?.type?.javaType
                    }
                    if (jsonArray && type != null) {
                        // Builds List<element> explicitly, because Gson cannot recover the element
                        // type from an erased List.
                        val listType = TypeToken.getParameterized(List::class.java, type).type
                        Result.success(Gson().fromJson<Any>(content, listType) as T)
                    } else {
                        // Object path decodes the body twice: first only the response code through
                        // RARSApiErrorResponse, then, for the OK codes, the full T.
                        when (Gson().fromJson(content, RARSApiErrorResponse::class.java).responseCode) {
                            RootResponseCode.databaseTransactionalFault -> {
                                LogHandler.sendAlarmToServer(
                                        null, null, "DATABASE TRANSACTION ERROR: $content",
                                        AlarmLevel.W, false
                                )
                                Result.failure(RARSJsonDecoderError.createRarsJsonError(content))
                            }
                            RootResponseCode.waf -> {
                                LogHandler.sendAlarmToServer(
                                        null, null, "WAF ERROR: $content",
                                        AlarmLevel.W, false
                                )
                                val wafError = WafError.createRarsWafError(content)
                                // postValue lets this run off the main thread while still
                                // notifying observers of wafErrorLiveData.
                                BackgroundService.instance.wafErrorLiveData.postValue(wafError)
                                Result.failure(wafError)
                            }
                            // Both OK codes count as success; any code not listed becomes a
                            // RARSJsonDecoderError.
                            RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall -> Result.success(Gson().fromJson(content, T::class.java))
                            else -> Result.failure(RARSJsonDecoderError.createRarsJsonError(content))
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while decoding, including the checked cast above, becomes a
                    // generic communication error built from localized strings; the original
                    // message goes only into this alarm.
                    LogHandler.sendAlarmToServer(
                            null, null, "PARSE ERROR: RESPONSE-String: $content, Message: ${e.message}",
                            AlarmLevel.W, false
                    )
                    Result.failure(
                            RARSJsonParseError.createRarsJsonParseError(
                                    App.context.getString(R.string.alert_communication_error_title),
                                    App.context.getString(R.string.alert_communication_error_message)
                            )
                    )
                }
            }
            is FuelResult.Failure -> Result.failure(parseFuelError(result.error, checkUnauthorized))
        }
    }

    /**
     * On success the login response replaces the local user through saveLoginResponse before the
     * result is returned.
     */
    override suspend fun authenticatedLogin(timeout: Timeout): Result<AuthenticatedLoginResponse> {
        return coroutineScope {
            val request = RequestFactory.instance.authenticatedLoginRequest()
            val networkHandler = JalderexInjector.instance.networkHandler
            val result = networkHandler.suspendRESTRequest(request, timeout)
            parseResponse<AuthenticatedLoginResponse>(result, request.checkUnauthorized).onSuccess {
                saveLoginResponse(it)
            }
        }
    }

    /**
     * Only removes the profile on the server; local state is left as it is.
     */
    override suspend fun deleteUserProfileRemote(): Result<String> {
        val request = RequestFactory.instance.deleteMinSideProfileRequest()
        val networkHandler = JalderexInjector.instance.networkHandler
        val result = networkHandler.suspendRESTRequest(request)
        return parseResponse<String>(result, request.checkUnauthorized)
    }

    /**
     * Used only by getUserProfile, which runs it next to getMinSideTicketsCount.
     */
    internal suspend fun getMinSideProfile(timeout: Timeout): Result<MinSideProfileModel> {
        val request = RequestFactory.instance.getMinSideProfileRequest()
        val networkHandler = JalderexInjector.instance.networkHandler
        val result = networkHandler.suspendRESTRequest(request, timeout)
        return parseResponse<MinSideProfileModel>(result, request.checkUnauthorized)
    }

    /**
     * Returns the count as text; getUserProfile converts it to an Int.
     */
    internal suspend fun getMinSideTicketsCount(timeout: Timeout): Result<String> {
        val request = RequestFactory.instance.getMinSideTicketsCountRequest()
        val networkHandler = JalderexInjector.instance.networkHandler
        val result = networkHandler.suspendRESTRequest(request, timeout)
        return parseResponse<String>(result, request.checkUnauthorized)
    }

    /**
     * Starts the profile and ticket-count requests as concurrent children of coroutineScope and
     * waits for both before combining them.
     */
    override suspend fun getUserProfile(timeout: Timeout): Result<MinSideProfileModel> {
        return coroutineScope {
            printDispatcher("getUserProfile - start")
            val profileResult = async {
                getMinSideProfile(timeout)
            }
            val ticketsResult = async {
                getMinSideTicketsCount(timeout)
            }

            val t = profileResult.await()
            val ts = ticketsResult.await()

            if (t.isSuccess) {
                t.getOrThrow().apply {
                    // A failed count request gives 0; a body of "3" gives ticketCount 3.
                    ticketCount = ts.getOrNull()?.toInt() ?: 0
                }.also {
                    // Only a successful profile is stored; a failed count alone does not stop
                    // storing.
                    storeProfileLocally(it)
                }
            }

            // A failed profile goes to handleServiceError, and the same result is returned to the
            // caller either way.
            t.exceptionOrNull()?.let { handleServiceError(it) }

            return@coroutineScope t
        }

    }

    /**
     * Synchronized on the service instance; callers mutate the returned user in place.
     */
    @Synchronized
    fun getLocalUser() = StorageModel.instance.user

    /**
     * Acts on only three response codes and ignores every other error. Missing phone number and
     * missing profile both lead to a local logout plus a re-register signal, while a removed user
     * is signalled first and then cleared.
     */
    fun handleServiceError(error: Throwable) {
        val title = error.title()
        val description = error.description()
        val responseCode = error.responseCode()
        if (responseCode == RootResponseCode.noPhoneNumberRegisterd) {
            logOutUserProfileLocal()
            ServiceFactory.syncService.emitReRegisterUser(ServiceError(title, description))
        } else if (responseCode == RootResponseCode.userHasBeenRemoved) {
            ServiceFactory.syncService.emitRemovedUser(true)
            removeUserProfile()
        } else if (responseCode == ResponseCode.PROFILE_DOES_NOT_EXIST) {
            logOutUserProfileLocal()
            ServiceFactory.syncService.emitReRegisterUser(ServiceError(title, description))
        }
    }

    @Synchronized
    fun storeProfileLocally(data: MinSideProfileModel, storeLocal: Boolean = false) {
        val date = data.birthDate
        // Birth date is reformatted only when present, so a null or empty value is stored
        // unchanged.
        if (!date.isNullOrEmpty()) {
            data.birthDate = DateTimeUtil.getFormattedBirthDateString(data.birthDate)
        }
        // Records whether this store came from local data; updateUserProfile reads the flag to
        // push a remote update even when shouldUpdateProfile reports no change.
        PrefUtil.shouldUpdateProfileWithLocalData = storeLocal
        if (storeLocal) {
            // Local-only stores override three settings: automatic receipts on, monthly receipts
            // off, extended storage on.
            data.run {
                automaticReceipt = true
                monthlyReceipt = false
                extendedStorage = true
            }
        }

        val user = getLocalUser()
        user.run {
            givenName = data.firstName
            familyName = data.lastName
            // Email goes through changeEmail instead of a plain field assignment.
            changeEmail(data.email)
            phoneNumber = data.phoneNumber
            myPagesWantsNewsAndOffers = data.newsAndOffers
            automaticSendReceipt = data.automaticReceipt
            birthDate = data.birthDate
            extendedStorageActive = data.extendedStorage
            monthlyReceiptSetting = data.monthlyReceipt
        }

        // Resetting ticketCount each time profile data has been synced
        user.ticketCount = data.ticketCount

        // Persists the mutated user through the database and StorageModel via saveNewUser.
        databaseQuery {
            saveNewUser(user)
        }

        Timber.v("Check profile status, hasCompletedProfileSetup: ${user.hasCompletedProfileSetup}")
        // Setup is marked complete only when given name, family name and email are all non-empty;
        // nothing here sets the flag back to false.
        if (!user.hasCompletedProfileSetup) {
            val givenName = user.givenName
            val familyName = user.familyName
            if (givenName.isNullOrEmpty() || familyName.isNullOrEmpty() || user.email.isEmpty()) {
                Timber.w("Profile information missing, won't set hasCompletedProfileSetup = true")
            } else {
                Timber.i("Set hasCompletedProfileSetup = true")
                userCompletedSetup(user)
            }
        }
    }

    /**
     * Records the unauthorized reason in analytics, the unauthorized event and a server alarm
     * before logging out.
     */
    override fun logOutUnauthorizedUser(reason: String) {
        LogHandler.logGAEvent(GAEvent.UnauthorizedServiceError)
        LogHandler.sendUnauthorizedEvent(reason)
        LogHandler.sendAlarmToServer(
                null, null, "UnauthorizedServiceError: $reason",
                AlarmLevel.W, false
        )
        // Remote logout is fire-and-forget on GlobalScope with IO; its result is ignored and the
        // local logout below does not wait for it.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val request = RequestFactory.instance.logOutMinSideProfileRequest()
                JalderexInjector.instance.networkHandler.suspendRESTRequest(request)
            }
        }
        logOutUserProfileLocal()
        // Signals that the profile should be reloaded once local state is gone.
        ServiceFactory.syncService.emitReloadProfile(true)
    }

    /**
     * Clears more than removeUserProfile does: stored cards, ticket selections, travel routes and
     * payment flags are reset as well, and the remote config is fetched again.
     */
    override fun logOutUserProfileLocal() {
        Timber.tag("UserLogOut").i("---- MinSideService: Logging out user (LOCAL) ----")
        PrefUtil.shouldShowPromotedPaymentMethods = false
        StorageModel.instance.run {
            clearUserDataExceptAppId()
            removeAllCreditCards()
            setShouldShowAddCardAfterRegistered(false)
            clearCurrentSelectedMultiTicketList()
            setLastSelectedTicketType(null)
            setFirstInitPaymentMethod(true)
            clearSavedTravelRoutes()
        }
        ServiceFactory.instance.ticketService.clearTicketService()
        ServiceFactory.instance.authenticationService.clearAuthState()
        ServiceFactory.instance.backgroundService.getRemoteConfig()
    }

    /**
     * Only notifies the server; local data is cleared separately by logOutUserProfileLocal.
     */
    override suspend fun logOutUserProfileRemote(timeout: Timeout): Result<String> {
        Timber.tag("UserLogOut").i("---- MinSideService: Logging out user (REMOTE) ----")
        val request = RequestFactory.instance.logOutMinSideProfileRequest()
        val networkHandler = JalderexInjector.instance.networkHandler
        val result = networkHandler.suspendRESTRequest(request)
        return parseResponse<String>(result, request.checkUnauthorized)
    }

    /**
     * Starts a fresh User carrying only appId, guid and terms acceptance, so all other profile
     * fields are dropped; replaceUser removes the old row first.
     */
    fun saveLoginResponse(loginResponse: AuthenticatedLoginResponse) {
        val user = getLocalUser()
        val newUser = User().apply {
            appId = loginResponse.appId
            guid = loginResponse.appGuid
            hasUserAcceptedTermsOfUse = user.hasUserAcceptedTermsOfUse
        }
        databaseQuery {
            replaceUser(newUser)
        }
    }

    /**
     * Changes the email on the stored user object and persists it.
     */
    fun updateLocalEmail(email: String) {
        val user = getLocalUser().also {
            it.changeEmail(email)
        }
        databaseQuery {
            saveChangedEmailUser(user)
        }
    }

    /**
     * extendedUpdate is passed to RequestFactory, which decides the request shape.
     */
    private suspend fun updateMinSideProfileRequest(holder: MinSideProfileModel, extendedUpdate: Boolean): Result<MinSideProfileModel> {
        val request = RequestFactory.instance.updateMinSideProfileRequest(holder, extendedUpdate)
        val networkHandler = JalderexInjector.instance.networkHandler
        val result = networkHandler.suspendRESTRequest(request)
        return parseResponse<MinSideProfileModel>(result, request.checkUnauthorized)
    }

    /**
     * The work is deferred until subscription, so each subscriber runs the clear steps again.
     */
    fun removeUser(): Completable = Completable.create {emitter ->
        clearLocalUserState(emitter)
    }

    /**
     * Same three clear steps as clearLocalUserState, without an emitter.
     */
    override fun removeUserProfile() {
        StorageModel.instance.clearUserDataExceptAppId()
        ServiceFactory.instance.ticketService.clearTicketService()
        ServiceFactory.instance.authenticationService.clearAuthState()
    }

    /**
     * The text body is discarded; success becomes an empty NetworkResponse and the failure's
     * exception is passed through.
     */
    private suspend fun updateUserProfileAutomaticReceipts(holder: MinSideProfileModel): Result<NetworkResponse> {
        val request = RequestFactory.instance.updateUserProfileAutomaticReceiptsRequest(holder.automaticReceipt)
        val networkHandler = JalderexInjector.instance.networkHandler
        val result = networkHandler.suspendRESTRequest(request)
        return parseResponse<String>(result, request.checkUnauthorized).let {
            if (it.isSuccess) {
                Result.success(NetworkResponse())
            } else {
                Result.failure(it.exceptionOrNull()!!)
            }
        }
    }

    /**
     * Passing storeLocal = true sets the local-data flag and applies the default receipt and
     * storage settings.
     */
    override fun storeProfileWithoutUpdate(holder: MinSideProfileModel) {
        storeProfileLocally(holder, true)
    }

    /**
     * Same handling as the automatic-receipts call, for the monthly setting.
     */
    private suspend fun updateUserProfileMonthlyReceipts(holder: MinSideProfileModel): Result<NetworkResponse> {
        val request = RequestFactory.instance.updateUserProfileMonthlyReceiptsRequest(holder.monthlyReceipt)
        val networkHandler = JalderexInjector.instance.networkHandler
        val result = networkHandler.suspendRESTRequest(request)
        return parseResponse<String>(result, request.checkUnauthorized).let {
            if (it.isSuccess) {
                Result.success(NetworkResponse())
            } else {
                Result.failure(it.exceptionOrNull()!!)
            }
        }
    }

    /**
     * A success with a non-empty email updates the local copy. A success with an empty email
     * throws MinSideServiceError out of the call instead of returning a failure.
     */
    override suspend fun updateUserEmail(email: String): Result<UpdateUserProfileEmailResponse> {
        val request = RequestFactory.instance.updateMinSideEmailRequest(email)
        val networkHandler = JalderexInjector.instance.networkHandler
        val result = networkHandler.suspendRESTRequest(request)
        return parseResponse<UpdateUserProfileEmailResponse>(result, request.checkUnauthorized).also {
            if (it.isSuccess) {
                if (it.getOrThrow().email.isNotEmpty()) {
                    updateLocalEmail(it.getOrThrow().email)
                } else {
                    throw MinSideServiceError(2, "", "")
                }
            }
        }
    }

    /**
     * Steps run in order (email, automatic receipts, monthly receipts, full profile), and the
     * first failure is returned at once. Result is covariant, so each step's result is returned as
     * it is.
     */
    override suspend fun updateUserProfile(holder: MinSideProfileModel, extendedUpdate: Boolean): Result<NetworkResponse> {
        val local = getLocalUser()
        // Runs when the holder differs from the local user or a local-only store is still pending.
        if (holder.shouldUpdateProfile(local) || PrefUtil.shouldUpdateProfileWithLocalData) {
            var emailResult: Result<UpdateUserProfileEmailResponse>
            var automaticReceiptResult: Result<NetworkResponse>
            var monthlyReceiptResult: Result<NetworkResponse>
            var profileResult: Result<MinSideProfileModel>

            // Email goes in its own request first, only when it differs from the local one.
            if (holder.email != local.email) {
                emailResult = updateUserEmail(holder.email)
                emailResult.exceptionOrNull()?.let {
                    return emailResult
                }
            }
            // Receipt settings are sent only for extended updates and only when they differ
            // locally.
            if (extendedUpdate && holder.automaticReceipt != local.automaticSendReceipt) {
                automaticReceiptResult = updateUserProfileAutomaticReceipts(holder)
                automaticReceiptResult.exceptionOrNull()?.let {
                    return automaticReceiptResult
                }
            }
            if (extendedUpdate && holder.monthlyReceipt != local.monthlyReceiptSetting) {
                monthlyReceiptResult = updateUserProfileMonthlyReceipts(holder)
                monthlyReceiptResult.exceptionOrNull()?.let {
                    return monthlyReceiptResult
                }
            }

            // A successful response is stored with storeLocal false, which clears the pending
            // local-data flag.
            profileResult = updateMinSideProfileRequest(holder, extendedUpdate)
            if (profileResult.isSuccess) {
                storeProfileLocally(profileResult.getOrThrow())
            }
            profileResult.exceptionOrNull()?.let {
                handleServiceError(it)
            }
            return profileResult
        } else if (holder.shouldUpdateEmail(local)) {
            val emailResult = updateUserEmail(holder.email)
            emailResult.exceptionOrNull()?.let {
                return emailResult
            }
            return emailResult
        } else {
            // Nothing changed, so the holder is returned as a success without any network call.
            return Result.success(holder)
        }
    }

    /**
     * Starts empty and is not written by this class.
     */
    override val selectEmailList: MutableList<String> = mutableListOf()

    /**
     * A PublishRelay emits only to current subscribers; resendEmailConfirmation pushes true into
     * it.
     */
    override val emailConfirmationRelay: PublishRelay<Boolean> = PublishRelay.create()

    /**
     * Whether the e-mail confirmation modal is off screen; the modal sets it as it shows and stops.
     */
    private var emailConfirmationHidden = true

    override fun emailConfirmationViewHidden(hidden: Boolean) {
        emailConfirmationHidden = hidden
    }

    /**
     * Asks the backend to send the confirmation e-mail again; an address it already finds confirmed
     * is told to emailConfirmationRelay.
     */
    override fun resendEmailConfirmation(): Completable {
        // The parsed response is used only to check isConfirmed; ignoreElement keeps completion or
        // error and drops the value.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(ResendEmailConfirmationRequest())
                .flatMap { parseJson<ReSendEmailConfirmationIdMinSideResponse>(it) }
                .doOnSuccess { if (it.isConfirmed) emailConfirmationRelay.accept(true) }
                .ignoreElement()
    }

    /**
     * Sets the flag on the passed user object and persists it through the database and
     * StorageModel.
     */
    override fun userCompletedSetup(user: User) {
        user.hasCompletedProfileSetup = true
        databaseQuery {
            saveCompletedSetupUser(user)
        }
    }
}
