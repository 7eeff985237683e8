/*
 * Runs the app's startup and background network calls and turns their results into stored data and
 * UI signals. Each REST call goes through the network handler and is parsed twice with Gson: first
 * as RARSApiErrorResponse to read responseCode, then as the concrete response type. A failure
 * becomes a typed error, and a WAF code is also posted to wafErrorLiveData. Results are written to
 * StorageModel, Room repositories and PrefUtil, and then announced through RxRelay relays and
 * LiveData that screens observe. On launch, callForcedUpdate decides through canLeaveLaunchScreen
 * whether the launch screen may close. Later, updateTicketTypesAndPricesStations chains the ticket
 * data fetch and the cap-fare checks, and tells screens to reload.
 */
package braroZa.services

import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import braroZa.App
import braroZa.entities.TicketTypesContainer
import braroZa.factories.RequestFactory
import braroZa.factories.ServiceFactory
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.JalderexInjector
import braroZa.network.ServiceError
import braroZa.network.response.ForceUpdateResponse
import braroZa.network.response.GetTicketTypePricesAndStationsResponse
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RARSResponse
import braroZa.network.response.RegisterApplicationResponse
import braroZa.network.response.RemoteConfigResponse
import braroZa.network.response.RootResponseCode
import braroZa.network.response.WafError
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.Price
import braroZa.room.entity.Station
import braroZa.room.entity.TicketType
import braroZa.room.entity.User
import braroZa.room.repository.PriceRepository
import braroZa.room.repository.StationRepository
import braroZa.room.repository.TicketTypeRepository
import braroZa.room.repository.UserRepository
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.databaseQuery
import braroZa.utils.extensions.doOnDelay
import no.jalderex.jalderex.R
import no.jalderex.jalderex.entities.Ticket
import timber.log.Timber

class BackgroundService : IBackgroundService {

    /**
     * Used only by buildCapFairCompletable to run the cap-fare check for each generic pass.
     */
    private val ticketService = ServiceFactory.instance.ticketService

    /**
     * A PublishRelay delivers only to current subscribers and never terminates, so screens must be
     * subscribed before a reload is signalled to see it.
     */
    override val reloadApplicationData = PublishRelay.create<Boolean>()

    override val shouldShowSideBlockDialog = PublishRelay.create<Boolean>()
    override val shouldShowDialogUpdated = PublishRelay.create<ForceUpdateResponse>()
    /**
     * A BehaviorRelay replays its latest value, so a launch screen that subscribes late still
     * learns the decision; it starts as false so the screen stays until a check releases it.
     */
    override val canLeaveLaunchScreen = BehaviorRelay.createDefault<Boolean>(false)

    /**
     * Filled with postValue from the Rx callbacks, so it can be set from any thread; observers on
     * the main thread receive the latest WAF error.
     */
    override val wafErrorLiveData = MutableLiveData<ServiceError>()
    override val authErrorLiveData = MutableLiveData<AuthServiceError>()

    /**
     * Replays true to late subscribers once remote config has loaded, while
     * remoteConstantsUpdatedTravelPlanner below only reaches current subscribers.
     */
    override val remoteConstantsUpdatedAll = BehaviorRelay.createDefault<Boolean>(false)

    override val remoteConstantsUpdatedTravelPlanner = PublishRelay.create<Boolean>()

    /**
     * Holds the subscriptions started by getRemoteConfig and updateTicketTypesAndPricesStations,
     * which otherwise have no owner.
     */
    val compositeDisposable = CompositeDisposable()


    companion object {
        // Eagerly created singleton, typed as the interface so callers depend only on
        // IBackgroundService.
        val instance: IBackgroundService = BackgroundService()
        // Renamed on the JVM so Java callers get instanceOf() and it does not clash with the
        // getInstance() getter generated for the property above.
        @JvmName("instanceOf") fun getInstance() = instance
    }

    /**
     * Reads the installer package with getInstallSourceInfo on API 30 and above and
     * getInstallerPackageName below that; a null installer becomes "" so the vendor-list check
     * treats it as an unknown installer.
     */
    override fun callForcedUpdate(context: Context): Completable {
        val installerType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName ?: ""
        } else {
            context.packageManager.getInstallerPackageName(context.packageName) ?: ""
        }
        // On success the lists are stored before checking, so a later run whose request fails can
        // fall back to them in checkSideLoadedInstaller.
        return forceUpdate().doOnSuccess { response ->
            saveForceUpdateLists(response)
            // Sjekke side loaded (den sjekker TO ganger)
            if (isSideLoadedApk(response.androidVendorList, response.brandsWithoutGooglePlay, installerType)) {
                // A sideloaded install shows the block dialog and keeps the launch screen closed;
                // the return skips the update-dialog handling entirely.
                shouldShowSideBlockDialog.accept(true)
                canLeaveLaunchScreen.accept(false)
                return@doOnSuccess
            }
            response.setForcedUpdatedFlags()
            handleForceUpdateResult(response)
        }.doOnError {
            // When the request fails, the decision uses the lists saved by a previous successful
            // call, so startup is not blocked by a network error alone.
            checkSideLoadedInstaller(installerType)
        }.doOnDelay {
            checkSideLoadedInstaller(installerType)
        }.ignoreElement()
    }

    override fun registerAppVersion(): Completable {
        return JalderexInjector.instance.networkHandler.makeRESTRequest(RequestFactory.instance.getAppVersionRequest())
            .ignoreElement()
    }

    /**
     * Same decision as the success path in callForcedUpdate, but based on stored lists; with no
     * stored lists isSideLoadedApk returns false and the launch screen is released.
     */
    private fun checkSideLoadedInstaller(
        packageInstaller: String
    ) {
        val storageInstance = StorageModel.instance
        if (isSideLoadedApk(
                storageInstance.getAndroidVendorList().toList(),
                storageInstance.getBrandsWithoutGooglePlay().toList(),
                packageInstaller
            )
        ) {
            shouldShowSideBlockDialog.accept(true)
            canLeaveLaunchScreen.accept(false)
            return
        }
        canLeaveLaunchScreen.accept(true)
    }

    /**
     * Swallows every error, so a failed remote config fetch leaves the previous stored config in
     * place without notifying anyone.
     */
    private class IgnoreErrorConsumer : Consumer<Throwable> {
        @Throws(Throwable::class)
        override fun accept(it: Throwable) {
        }
    }
    /**
     * Returns the same error unchanged, so onErrorResumeNext with this function keeps the stream's
     * failure as it is.
     */
    private class ErrorPassthroughFunction : Function<Throwable, CompletableSource> {
        @Throws(Throwable::class)
        override fun apply(error: Throwable): CompletableSource {
            return Completable.error(error)
        }
    }
    /**
     * After a failed push-token registration, clears the registered flag so registration can be
     * tried again.
     */
    private class PushResetErrorConsumer : Consumer<Throwable> {
        @Throws(Throwable::class)
        override fun accept(it: Throwable) {
            PrefUtil.setHasRegisteredForPushToFalse()
        }
    }
    private class PrintErrorConsumer : Consumer<Throwable> {
        @Throws(Throwable::class)
        override fun accept(error: Throwable) {
            print(error)
        }
    }


    /**
     * The two OK codes both count as success; every other code and any Gson exception ends the
     * Single with an error through tryOnError, which does nothing if the subscriber has already
     * gone.
     */
    override fun forceUpdate(): Single<ForceUpdateResponse> {
        return JalderexInjector.instance.networkHandler.makeRESTRequest(RequestFactory.instance.getForcedUpdateRequest())
            .flatMap { response ->
                Single.create { emitter: SingleEmitter<ForceUpdateResponse> ->
                    try {
                        // This first parse only reads responseCode; the same JSON string is parsed
                        // again below into the full response type.
                        val apiErrorResponse: RARSResponse = Gson().fromJson(response, RARSApiErrorResponse::class.java)
                        if (apiErrorResponse.responseCode == RootResponseCode.OK || apiErrorResponse.responseCode == RootResponseCode.OK_ExpectsSubSecuentCall) {
                            emitter.onSuccess(Gson().fromJson(response, ForceUpdateResponse::class.java))
                        } else if (apiErrorResponse.responseCode == RootResponseCode.waf) {
                            LogHandler.sendAlarmToServer(null, null,
                                "WAF ERROR: $response", AlarmLevel.W, false)
                            val serviceError = WafError.createRarsWafError(response)
                            // Posting to the shared instance lets an observer of wafErrorLiveData
                            // react even when the caller of this Single ignores the error.
                            instance.wafErrorLiveData.postValue(serviceError)
                            emitter.tryOnError(serviceError)
                        } else if (apiErrorResponse.responseCode == RootResponseCode.databaseTransactionalFault) {
                            LogHandler.sendAlarmToServer(null, null,
                                "DATABASE TRANSACTION ERROR: $response", AlarmLevel.W, false)
                            // The database fault is reported to the server as an alarm but reaches
                            // the caller as the same decoder error type as an unknown code.
                            emitter.tryOnError(RARSJsonDecoderError
                                .createRarsJsonError(response))
                        } else {
                            emitter.tryOnError(RARSJsonDecoderError
                                .createRarsJsonError(response))
                        }
                    } catch (ex: Exception) {
                        // Malformed JSON or a Gson type mismatch lands here, and the raw response
                        // is included in the alarm; the caller gets a parse error built from
                        // localized communication-error strings.
                        LogHandler.sendAlarmToServer(null, null,
                            "PARSE ERROR: RESPONSE-String: $response, Message: ${ex.message}", AlarmLevel.W, false)
                        emitter.tryOnError(RARSJsonParseError
                            .createRarsJsonParseError(
                                App.context.getString(R.string.alert_communication_error_title),
                                App.context.getString(
                                    R.string.alert_communication_error_message
                                )
                            )
                        )
                    }
                }
            }
    }

    /**
     * Fire-and-forget: the subscription is kept in compositeDisposable and errors are dropped by
     * IgnoreErrorConsumer, so callers cannot observe failure.
     */
    override fun getRemoteConfig(fromMainActivity: Boolean) {
        compositeDisposable.add(
            JalderexInjector.instance.networkHandler.makeRESTRequest(RequestFactory.instance
                .remoteConfigRequest())
                .flatMap { response ->
                    Single.create { emitter: SingleEmitter<RemoteConfigResponse> ->
                        try {
                            // Same two-stage parse and error mapping as forceUpdate, here
                            // producing a RemoteConfigResponse.
                            val apiErrorResponse: RARSResponse = Gson().fromJson(response, RARSApiErrorResponse::class.java)
                            if (apiErrorResponse.responseCode == RootResponseCode.OK || apiErrorResponse.responseCode == RootResponseCode.OK_ExpectsSubSecuentCall) {
                                emitter.onSuccess(Gson().fromJson(response, RemoteConfigResponse::class.java))
                            } else if (apiErrorResponse.responseCode == RootResponseCode.waf) {
                                LogHandler.sendAlarmToServer(null, null,
                                    "WAF ERROR: $response", AlarmLevel.W, false)
                                val serviceError = WafError.createRarsWafError(response)
                                instance.wafErrorLiveData.postValue(serviceError)
                                emitter.tryOnError(serviceError)
                            } else if (apiErrorResponse.responseCode == RootResponseCode.databaseTransactionalFault) {
                                LogHandler.sendAlarmToServer(null, null,
                                    "DATABASE TRANSACTION ERROR: $response",
                                    AlarmLevel.W, false)
                                emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(response))
                            } else {
                                emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(response))
                            }
                        } catch (ex: Exception) {
                            LogHandler.sendAlarmToServer(null, null,
                                "PARSE ERROR: RESPONSE-String: $response, Message: ${ex.message}",
                                AlarmLevel.W, false)
                            emitter.tryOnError(RARSJsonParseError
                                .createRarsJsonParseError(
                                    App.context.getString(
                                        R.string.alert_communication_error_title
                                    ),
                                    App.context.getString(
                                        R.string.alert_communication_error_message
                                    )
                                )
                            )
                        }
                    }
                }.subscribe({ response: RemoteConfigResponse ->
                    StorageModel.instance.remoteConfig = response.boolFlags
                    // boolFlags is always replaced, while numericConfig is kept from earlier runs
                    // when the server sends no numericConfigs.
                    if (response.numericConfigs != null) {
                        StorageModel.instance.numericConfig = response.numericConfigs
                    }
                    // Both relays fire only after storage is updated, so listeners read the new
                    // values.
                    remoteConstantsUpdatedAll.accept(true)

                    remoteConstantsUpdatedTravelPlanner.accept(true)
                }, IgnoreErrorConsumer())
        )
    }

    /**
     * If the app is not registered yet, registration runs first and then calls back into this
     * method, so callers always end with a ticket-data fetch attempt.
     */
    override fun getTicketTypesPricesStations(withoutAuthorization: Boolean): Completable {
        return if (StorageModel.instance.isApplicationRegistered) {
            JalderexInjector.instance.networkHandler.makeRESTRequest(RequestFactory.instance
                .getTicketTypesPricesStationsRequest(
                    StorageModel.instance.ticketTypesContainer.ticketTypeList,
                    withoutAuthorization
                ))
                .flatMap { response ->
                    Single.create { emitter: SingleEmitter<GetTicketTypePricesAndStationsResponse> ->
                        try {
                            // Same two-stage parse and error mapping as forceUpdate, producing a
                            // GetTicketTypePricesAndStationsResponse.
                            val apiErrorResponse: RARSResponse = Gson().fromJson(response, RARSApiErrorResponse::class.java)
                            if (apiErrorResponse.responseCode == RootResponseCode.OK || apiErrorResponse.responseCode == RootResponseCode.OK_ExpectsSubSecuentCall) {
                                emitter.onSuccess(Gson().fromJson(response,
                                    GetTicketTypePricesAndStationsResponse::class.java))
                            } else if (apiErrorResponse.responseCode == RootResponseCode.waf) {
                                LogHandler.sendAlarmToServer(null, null,
                                    "WAF ERROR: $response", AlarmLevel.W, false)
                                val serviceError = WafError.createRarsWafError(response)
                                instance.wafErrorLiveData.postValue(serviceError)
                                emitter.tryOnError(serviceError)
                            } else if (apiErrorResponse.responseCode == RootResponseCode.databaseTransactionalFault) {
                                LogHandler.sendAlarmToServer(null, null,
                                    "DATABASE TRANSACTION ERROR: $response",
                                    AlarmLevel.W, false)
                                emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(response))
                            } else {
                                emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(response))
                            }
                        } catch (ex: Exception) {
                            LogHandler.sendAlarmToServer(null, null,
                                "PARSE ERROR: RESPONSE-String: $response, Message: ${ex.message}",
                                AlarmLevel.W, false)
                            emitter.tryOnError(RARSJsonParseError
                                .createRarsJsonParseError(
                                    App.context.getString(
                                        R.string.alert_communication_error_title
                                    ),
                                    App.context.getString(
                                        R.string.alert_communication_error_message
                                    )
                                )
                            )
                        }
                    }
                }.doOnSuccess { applicationResponse -> handleTicketTypesResponse(applicationResponse) }
                .ignoreElement()
                .onErrorResumeNext(ErrorPassthroughFunction())
        } else {
            // The returned Completable also covers registration, so a registration failure
            // surfaces to the caller as this method's error.
            registerApplication()
        }
    }

    /**
     * The cache tag is saved before the cacheState check, so even a "keep cache" reply updates it.
     * With cacheState 0 nothing else changes; with null or any other value, e.g. 1, the data is
     * rebuilt, then invalid tickets are removed and default stations set.
     */
    private fun handleTicketTypesResponse(applicationResponse: GetTicketTypePricesAndStationsResponse) {
        PrefUtil.saveTicketTypesCacheTag(applicationResponse.cacheKey)
        // A null cacheState fails the first test and falls through to a full rebuild.
        if (applicationResponse.cacheState != null && applicationResponse.cacheState == 0) return

        // Save ticket types, prices and stations to memory
        val ticketTypesContainer = buildTicketTypesContainer(applicationResponse)
        // Storage must hold the new container before removeInvalidTickets and setDefaultStations
        // run, because both read it from StorageModel.
        StorageModel.instance.saveTicketTypesDataObject(ticketTypesContainer)

        // Remove invalid tickets (employee-passes with invalid ticketTypes)
        removeInvalidTickets()

        // Set default stations if user hasn't manually chosen stations
        setDefaultStations()
    }

    /**
     * Writes the response to Room and returns the in-memory container built from the same lists.
     */
    private fun buildTicketTypesContainer(
        applicationResponse: GetTicketTypePricesAndStationsResponse
    ): TicketTypesContainer {
        databaseQuery {
            // Only ticket types are cleared before insert; stations and prices are inserted on top
            // of existing rows, so duplicate handling for them rests with their DAOs.
            TicketTypeRepository(AppDatabase.getDatabase(App.context).ticketTypeDao()).deleteAllTicketTypes()
            TicketTypeRepository(AppDatabase.getDatabase(App.context).ticketTypeDao())
                .insertAll(applicationResponse.ticketTypes)
            StationRepository(AppDatabase.getDatabase(App.context).stationDao())
                .insertAll(applicationResponse.stations)
            PriceRepository(AppDatabase.getDatabase(App.context).priceDao()).insertAll(
                applicationResponse
                    .prices
            )
        }
        // The casts succeed only if Gson produced ArrayList instances; any other list type throws
        // ClassCastException here.
        return TicketTypesContainer(
            applicationResponse.ticketTypes as ArrayList<TicketType>,
            applicationResponse.stations as ArrayList<Station>, applicationResponse.prices as ArrayList<Price>)
    }

    /**
     * Builds one cap-fare check per generic pass and runs them together with merge, which fails on
     * the first error; with no generic passes it completes at once and still triggers a reload.
     */
    private fun buildCapFairCompletable(): Completable {
        val completableList = getTicketTypes().filter {
            it.isGenericPass()
        }.map {
            ticketService.checkCapFair(it)
        }
        return Completable.merge(completableList).doOnComplete {
            reloadApplicationData.accept(true)
        }
    }

    /**
     * Copies the list so filtering is not affected if storage changes during iteration.
     */
    private fun getTicketTypes() = StorageModel
        .instance.ticketTypesContainer.ticketTypeList.toList()

    /**
     * Returns false whenever either list is empty, so a missing server config never blocks the
     * app. Example: brand "abc" becomes "ABC"; if brandsWithoutGooglePlay holds "ABC" and the
     * installer "" is not in androidVendorList, the result is true and an alarm is sent.
     */
    private fun isSideLoadedApk(
        androidVendorList: List<String>,
        brandsWithoutGooglePlay: List<String>,
        packageInstaller: String
    ): Boolean {
        if (androidVendorList.isEmpty() || brandsWithoutGooglePlay.isEmpty()) {
            return false
        }

        // Installed from unknown vendor => SEND ALARM TO ALARM HANDLER
        val brand = Build.BRAND
        // Only the brand is uppercased; list entries and the installer are compared exactly as
        // stored.
        if (brandsWithoutGooglePlay.contains(brand.uppercase()) &&
            !androidVendorList.contains(packageInstaller)) {
            LogHandler.sendAlarmToServer(
                null,
                null,
                "SideLoaded APK, installer: $packageInstaller, BRAND: $brand, MODEL: " +
                        Build.MODEL + ".", AlarmLevel.W, false
            )
            return true
        }
        return false
    }

    /**
     * Registers the app, saves the returned user, then fetches ticket data; that follow-up takes
     * the fetch branch only if isApplicationRegistered reports true by then.
     */
    private fun registerApplication(): Completable {
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.registerApplicationRequest(
            ))
            .flatMap { response ->
                Single.create(SingleOnSubscribe { emitter: SingleEmitter<RegisterApplicationResponse> ->
                    try {
                        // Same two-stage parse and error mapping as forceUpdate; the explicit
                        // returns only end the lambda early and change no outcome.
                        val apiErrorResponse: RARSResponse = Gson().fromJson(response, RARSApiErrorResponse::class.java)
                        if (apiErrorResponse.responseCode == RootResponseCode.OK || apiErrorResponse.responseCode == RootResponseCode.OK_ExpectsSubSecuentCall) {
                            emitter.onSuccess(Gson().fromJson(response,
                                RegisterApplicationResponse::class.java))
                        } else if (apiErrorResponse.responseCode == RootResponseCode.waf) {
                            LogHandler.sendAlarmToServer(null, null,
                                "WAF ERROR: $response", AlarmLevel.W, false)
                            val serviceError = WafError.createRarsWafError(response)
                            instance.wafErrorLiveData.postValue(serviceError)
                            emitter.tryOnError(serviceError)
                        } else if (apiErrorResponse.responseCode == RootResponseCode.databaseTransactionalFault) {
                            LogHandler.sendAlarmToServer(null, null,
                                "DATABASE TRANSACTION ERROR: $response", AlarmLevel.W, false)
                            emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(response))
                            return@SingleOnSubscribe
                        } else {
                            emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(response))
                            return@SingleOnSubscribe
                        }
                    } catch (ex: Exception) {
                        LogHandler
                            .sendAlarmToServer(
                                null,
                    null, "PARSE ERROR: RESPONSE-String: $response, Message: ${ex.message}",
                    AlarmLevel.W, false
                )
                        emitter.tryOnError(RARSJsonParseError
                            .createRarsJsonParseError(
                                App.context.getString(
                                    R
                                        .string.alert_communication_error_title
                                ), App.context.getString(
                                    R
                                        .string.alert_communication_error_message
                                )
                            )
                        )
                    }
                })
            }.doOnSuccess { applicationResponse -> saveRegistrationResult(applicationResponse) }
            .flatMapCompletable { getTicketTypesPricesStations() }
    }

    /**
     * Uses postValue so auth errors can be reported from background threads.
     */
    override fun postAuthError(error: AuthServiceError) {
        authErrorLiveData.postValue(error)
    }

    /**
     * Drops tickets whose employee pass refers to a ticket type missing from the current
     * container, then writes the list back to storage.
     */
    private fun removeInvalidTickets() {
        val storageInstance = StorageModel.instance
        val tickets: ArrayList<Ticket> = storageInstance.tickets
        val ticketTypes: TicketTypesContainer = storageInstance.ticketTypesContainer

        // Iterating from the end keeps removeAt from shifting unvisited items; with three tickets,
        // removing index 2 and then index 0 still checks index 1 correctly.
        for (i in tickets.size - 1 downTo 0) {
            val currentTicket: Ticket = tickets[i]
            if (currentTicket.hasEmployeePass()) {
                val ticketTypeId: Int = currentTicket.employeePass.ticketTypeId
                if (!ticketTypes.containsTicketType(ticketTypeId)) {
                    tickets.removeAt(i) // Remove invalid employee pass currentTicket
                }
            }
        }
        StorageModel.instance.updateTicketsInStorage(tickets)
    }

    /**
     * Runs only when no stops are stored, so a user's own choice is never overwritten; if neither
     * identifier is in the list, nothing is saved.
     */
    private fun setDefaultStations() {
        val storageInstance = StorageModel.instance
        val ticketTypes = storageInstance.ticketTypesContainer

        // If user hasn't manually set stations, use GAR as toStation and OSL as fromStation as default.
        if (!storageInstance.hasStoredStops()) {
            for (station in ticketTypes.stationsList) {
                if (station.stationIdentifier == "GAR") {
                    StorageModel.instance.saveChosenToStation(station)
                } else if (station.stationIdentifier == "OSL") {
                    StorageModel.instance.saveChosenFromStation(station)
                }
            }
        }
    }

    /**
     * Wraps the lists in new ArrayLists before saving them, since the storage methods take
     * ArrayList arguments.
     */
    private fun saveForceUpdateLists(forcedUpdateResponse: ForceUpdateResponse) {
        StorageModel.instance.saveBrandsWithoutGooglePlay(
            ArrayList(forcedUpdateResponse.brandsWithoutGooglePlay))
        StorageModel.instance.saveAndroidVendorList(
            ArrayList(forcedUpdateResponse
                .androidVendorList))
    }

    /**
     * When a dialog is needed, the response goes to the dialog relay and canLeaveLaunchScreen
     * stays false, so the dialog must decide what happens next.
     */
    private fun handleForceUpdateResult(forcedUpdateResponse: ForceUpdateResponse) {
        if (forcedUpdateResponse.shouldShowDialog) {
            shouldShowDialogUpdated.accept(forcedUpdateResponse)
            return
        }
        canLeaveLaunchScreen.accept(true)
    }

    /**
     * The token may be null and is passed on as it is; success sets the push-registered flag, and
     * failure clears it through PushResetErrorConsumer.
     */
    override fun registerPushToken(token: String?): Completable {
        Timber.d("PushListenerService, FCM TOKEN: $token")
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.getPushTokenRequest(token))
            .flatMap { response ->
                Single.create { emitter: SingleEmitter<RARSApiErrorResponse> ->
                    try {
                        // Same two-stage parse and error mapping as forceUpdate; on success the
                        // parsed body itself is discarded by ignoreElement.
                        val apiErrorResponse: RARSResponse = Gson().fromJson(response, RARSApiErrorResponse::class.java)
                        if (apiErrorResponse.responseCode == RootResponseCode.OK || apiErrorResponse.responseCode == RootResponseCode.OK_ExpectsSubSecuentCall) {
                            emitter.onSuccess(Gson().fromJson(response, RARSApiErrorResponse::class.java))
                        } else if (apiErrorResponse.responseCode == RootResponseCode.waf) {
                            LogHandler.sendAlarmToServer(null, null,
                                "WAF ERROR: $response", AlarmLevel.W, false)
                            val serviceError = WafError.createRarsWafError(response)
                            instance.wafErrorLiveData.postValue(serviceError)
                            emitter.tryOnError(serviceError)
                        } else if (apiErrorResponse.responseCode == RootResponseCode.databaseTransactionalFault) {
                            LogHandler.sendAlarmToServer(null, null,
                                "DATABASE TRANSACTION ERROR: $response", AlarmLevel.W, false)
                            emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(response))
                        } else {
                            emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(response))
                        }
                    } catch (ex: Exception) {
                        LogHandler.sendAlarmToServer(null, null,
                            "PARSE ERROR: RESPONSE-String: $response, Message: ${ex.message}",
                            AlarmLevel.W, false)
                        emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(
                            App.context.getString(R.string.alert_communication_error_title
                            ), App.context.getString(R.string.alert_communication_error_message)))
                    }
                }
            }
            .ignoreElement()
            .doOnComplete {
                PrefUtil.setHasRegisteredForPush()
            }
            .doOnError(PushResetErrorConsumer())
    }

    /**
     * Builds a User from the server id and guid, then inserts it into Room and caches it in
     * StorageModel within the same databaseQuery block.
     */
    private fun saveRegistrationResult(applicationResponse: RegisterApplicationResponse) {
        val user = User()
        user.appId = (applicationResponse.id)
        user.guid = applicationResponse.guid
        databaseQuery {
            UserRepository(AppDatabase.getDatabase(App.context).userDao()).insert(user)
            StorageModel.instance.saveUser(user)
        }
    }

    /**
     * Sends reloadApplicationData twice: once after the ticket data fetch and again after the
     * cap-fare checks. Errors from either stage are only printed.
     */
    override fun updateTicketTypesAndPricesStations() {
        compositeDisposable.add(
            getTicketTypesPricesStations()
                .doOnComplete {
                    reloadApplicationData.accept(true)
                }
                .andThen(Completable.defer {
                    buildCapFairCompletable()
                }).subscribe({
                }, PrintErrorConsumer())
        )
    }
}
