/*
 * Drives ticket purchases against the RARS backend and mirrors the resulting tickets into the Room
 * database. A purchase starts at initiatePayment, which picks a free, Vipps or card prepare call.
 * A successful prepare stores its transaction id in ongoingTransactionId and in StorageModel's
 * prepared list, and capturePayment later reads that id back, so prepare and capture must run in
 * that order on the shared singleton. All capture paths end in captureWithStatus, which maps the
 * backend payment status to an error, a server-side cancel, or finishCapture, where tickets are
 * registered for fetching and stored and a Vipps profile is updated. Separately,
 * synchronizeTickets and getActiveTickets reconcile local tickets with the server, while
 * transaction ids kept in StorageModel let synchronizeUnreportedTickets re-run captures later.
 */
package braroZa.services

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.json.FuelJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.Executors
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import braroZa.App
import braroZa.entities.TicketTypesContainer
import braroZa.factories.RequestFactory
import braroZa.factories.ServiceFactory
import braroZa.log.AlarmLevel
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.log.NotCompletedOrigin
import braroZa.mainactivity.MainActivity
import braroZa.network.JalderexInjector
import braroZa.network.RequestTimeoutServiceError
import braroZa.network.isJsonArray
import braroZa.network.isValidJson
import braroZa.network.parseFuelError
import braroZa.network.response.ActiveTicketsResponse
import braroZa.network.response.CappedfareResponse
import braroZa.network.response.GetActiveTicketsResponse
import braroZa.network.response.MinSideProfileModel
import braroZa.network.response.OneClickPaymentStatus
import braroZa.network.response.PasGingerPaymentDetailsResponse
import braroZa.network.response.PasGingerPaymentResponse
import braroZa.network.response.PaymentCaptureResponse
import braroZa.network.response.PaymentStatusResponse
import braroZa.network.response.PreparePaymentStatusResponse
import braroZa.network.response.PurchaseNetsPrepareResponse
import braroZa.network.response.PurchasePrepareResponse
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RootResponseCode
import braroZa.network.response.TicketSyncModel
import braroZa.network.response.TicketSyncResponse
import braroZa.network.response.VippsCaptureResponse
import braroZa.network.response.VippsPrepareResponse
import braroZa.network.response.VippsUserDetailsResponse
import braroZa.network.response.WafError
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.CreditCard
import braroZa.room.entity.PaymentProvider
import braroZa.room.entity.Ticket
import braroZa.room.entity.TicketType
import braroZa.room.repository.TicketRepository
import braroZa.room.repository.TicketTypeRepository
import braroZa.utils.DBOperation
import braroZa.utils.DateTimeUtil
import braroZa.utils.NetworkUtils
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.shortToken
import braroZa.utils.resources.PaymentMethod
import no.jalderex.jalderex.R
import timber.log.Timber

/**
 * Service that calls the RARS backend for ticket purchases and keeps the local Room database
 * up to date.
 *
 * It exposes the public methods from the [ITicketService] interface.
 */
class TicketService : DBOperation(), ITicketService {

    /**
     * Holds the subscriptions to cancelPayment that captureWithStatus starts inside
     * Completable.create, so they stay referenced by the service after the create block returns.
     */
    private val disposables = CompositeDisposable()
    /**
     * Last VAB validation time in epoch milliseconds, starting at 0. It is written only through
     * vabValidationReceived and read by observers through vabValidationFlow.
     */
    private val vabValidationState = MutableStateFlow(0L)
    /**
     * Id of the payment currently being prepared. It is set by handlePasGingerPayment and by
     * handlePrepareStatus on status 0, and copied into the capture details by capturePayment. It
     * starts empty and clearTicketService resets it.
     */
    var ongoingTransactionId = ""
    /**
     * Guard against overlapping synchronizeTickets runs. It is read and written from Rx callbacks
     * without locking.
     */
    private var isSynchronizing = false
    /**
     * A single worker thread, so every allTickets read runs off the caller's thread and reads are
     * serialized one after another.
     */
    private val ticketReadExecutor = Executors.newSingleThreadExecutor()

    /**
     * Repository over the app's Room ticket DAO; all inserts, updates and deletes in this service
     * go through it.
     */
    override val ticketRepository: TicketRepository = TicketRepository(
        AppDatabase.getDatabase(App.context).ticketDao()
    )

    /**
     * Relay that backs onBoardingFail. A relay has no error or complete signal, so subscribers are
     * never terminated by it and only see values emitted after they subscribe.
     */
    private val onBoardingFailRelay: PublishRelay<Boolean> = PublishRelay.create()

    override val vabValidationFlow: StateFlow<Long> = vabValidationState.asStateFlow()

    companion object {
        // Singleton through which the prepare and capture steps share ongoingTransactionId and
        // isSynchronizing.
        val instance: ITicketService = TicketService()
    }


    /**
     * Prepares a credit card payment by checking which payment provider needs to be used.
     * [PaymentProvider.Nets] and [PaymentProvider.Ginger] have different API calls.
     *
     * @param ticketsToBuy The tickets to buy
     * @return A [Completable] that completes on successful handling of the prepare response
     */
    private fun prepareCreditCardPayment(ticketsToBuy: TicketsToBuy): Completable {
        // The provider of the selected card picks the API. A null card, or a provider other than
        // Ginger or Nets, falls to the else branch and yields TicketServiceError(3), the same code
        // used for an unsupported payment method.
        return when (ticketsToBuy.selectedCreditCard?.paymentProvider) {
            PaymentProvider.Ginger -> {
                // Ginger path: the card request is built with the card's oneClickPaymentId, or an
                // empty id if it is null. handlePasGingerPayment validates the response and stores
                // the orderId, and GingerCompletionConsumer runs only after that check completes,
                // so a rejected response never reaches the consumer.
                JalderexInjector.instance.networkHandler.makeRESTRequest(
                    RequestFactory.instance.getCardPaymentRequest(
                        ticketsToBuy.selectedCreditCard?.oneClickPaymentId ?: "",
                        ticketsToBuy
                    )
                )
                    .flatMap(CardPaymentSingleMapper.instance)
                    .doOnSuccess {
                        // Logged only after the mapper succeeded, so the orderId shown here is the
                        // parsed value that handlePasGingerPayment checks next.
                        Timber.d("prepareCardPayment, orderId: ${it.orderId}, paymentMethod: ${ticketsToBuy.paymentMethod}")
                    }.flatMapCompletable { response: PasGingerPaymentResponse ->
                        response.handlePasGingerPayment().doOnComplete { GingerCompletionConsumer(ticketsToBuy).accept(response) }
                    }.doOnError { throwable: Throwable ->
                        Timber.e(throwable, "prepareCardPayment failed, paymentMethod: ${ticketsToBuy.paymentMethod}")
                    }
            }
            // Nets path: unlike Ginger, the outcome is decided by the prepare status in the
            // response, through handlePrepareStatus, and not by a payment URL.
            PaymentProvider.Nets -> {
                // This provider goes through makeSynchronizedRESTRequest while all other calls in
                // this service use makeRESTRequest.
                JalderexInjector.instance.networkHandler.makeSynchronizedRESTRequest(
                    RequestFactory.instance.prepareNetsCardPurchaseRequest(ticketsToBuy)
                )
                    .flatMap(NetsPrepareSingleMapper.instance)
                    .doOnSuccess(NetsPrepareConsumer(ticketsToBuy))
                    .doOnSuccess {
                        // Runs after NetsPrepareConsumer because doOnSuccess callbacks run in the
                        // order they are chained.
                        Timber.d("prepareCardPayment, transactionId: ${it.transactionId}, paymentMethod: ${ticketsToBuy.paymentMethod}")
                    }.flatMapCompletable { response: PurchaseNetsPrepareResponse ->
                        response.status.handlePrepareStatus(response.transactionId, ticketsToBuy.priceZeroCompletionHandler)
                    }.doOnError { throwable: Throwable ->
                        Timber.e(throwable, "prepareCardPayment failed, paymentMethod: ${ticketsToBuy.paymentMethod}")
                    }
            }
            else -> {
                // An explicit return is used here because this branch is not a network chain; the
                // result is an immediately failing Completable.
                return Completable.error(TicketServiceError(3))
            }
        }
    }


    /**
     * Prepares a Vipps payment.
     *
     * @param ticketsToBuy The tickets to buy
     * @return A [Completable] that completes on successful handling of the prepare response
     */
    override fun prepareVippsPayment(ticketsToBuy: TicketsToBuy): Completable {
        // Vipps prepare follows the same chain as the Nets card prepare: map the response, hand it
        // to VippsPrepareConsumer, log, then let handlePrepareStatus decide whether to wait for
        // payment, capture at once or fail.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.vippsPrepareRequest(ticketsToBuy)
        ).flatMap(VippsPrepareSingleMapper.instance)
            .doOnSuccess(VippsPrepareConsumer(ticketsToBuy))
            .doOnSuccess {
                Timber.d("prepareVippsPayment, transactionId: ${it.transactionId}, paymentMethod: ${ticketsToBuy.paymentMethod}")
            }.flatMapCompletable { response: VippsPrepareResponse ->
                response.status.handlePrepareStatus(response.transactionId, ticketsToBuy.priceZeroCompletionHandler)
            }.doOnError { throwable: Throwable ->
                Timber.e(throwable, "prepareVippsPayment failed, paymentMethod: ${ticketsToBuy.paymentMethod}")
            }
    }

    /**
     * Makes a call to the free ticket endpoint. If the call was successful, a Completable to
     * handle the capture process will execute.
     *
     * @param ticketsToBuy The tickets to buy
     * @return A [Completable] that completes on successful handling of the prepare response
     */
    private fun startFreeTicketPurchase(ticketsToBuy: TicketsToBuy): Completable {
        // Free tickets skip the prepare status check: the transactionId in the response goes
        // straight into a capture, with an empty string when it is null, and
        // priceZeroCompletionHandler runs once that capture completes.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.freeTicketRequest(ticketsToBuy)
        ).flatMap(FreeTicketMapper)
            .flatMapCompletable { response: PurchasePrepareResponse ->
                captureThenRunHandler(
                    CapturePaymentDetails(response.transactionId ?: ""),
                    ticketsToBuy.priceZeroCompletionHandler
                )
            }
    }

    /**
     * Makes a call to the REST endpoint to get the tickets related to the transactionId. If this
     * call was successful, a Completable to handle the capture process will execute.
     *
     * @param captureDetails The capture details
     * @param completionHandler if payment is free, this will fire upon completion
     * @return A [Completable] that completes on successful payment
     */
    private fun captureThenRunHandler(
        captureDetails: CapturePaymentDetails,
        completionHandler: (() -> Unit)? = null
    ): Completable {
        // Fetches the paid tickets for the id and passes their payment status and tickets to
        // captureWithStatus. No tokens or method are given, so paymentMethod stays Unknown and the
        // Vipps profile branch is never taken from here.
        val transactionId = captureDetails.transactionId
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.getPaidTicketRequest(transactionId)
        ).flatMap(PaidTicketsMapper)
            .flatMapCompletable { response: ActiveTicketsResponse ->
                captureWithStatus(captureDetails, response.paymentStatus, transactionId, tickets = response.tickets)
            }.doOnComplete {
                // Runs only when captureWithStatus completed; any error from the fetch or the
                // status check skips the handler.
                completionHandler?.invoke()
            }.onErrorResumeNext {
                Completable.error(it)
            }
    }

    /**
     * This is the last step in the payment process. This method will take
     * [CapturePaymentDetails] as input, then call whichever capture method required.
     *
     * @param captureDetails The capture details
     * @return A [Completable] that completes on successful payment
     */
    override fun capturePayment(captureDetails: CapturePaymentDetails): Completable {
        // The caller's transactionId is always replaced by ongoingTransactionId, so a capture only
        // targets the payment from the most recent successful prepare on this singleton.
        captureDetails.transactionId = ongoingTransactionId

        // Dispatches on the method stored in the capture details; any method other than Free,
        // Vipps or CreditCard fails with TicketServiceError(3).
        return when (captureDetails.paymentMethod) {
            PaymentMethod.Free -> captureThenRunHandler(captureDetails)
            PaymentMethod.Vipps -> captureVippsPayment(captureDetails)
            PaymentMethod.CreditCard -> captureByDetailsType(captureDetails)
            else -> Completable.error(TicketServiceError(3))
        }
    }

    /**
     * The Completable returned from this method will be handled according to the
     * [captureWithStatus] method.
     *
     * @param captureDetails The Vipps specific capture details
     * @return A [Completable] that completes on successful payment
     */
    override fun captureVippsPayment(captureDetails: CapturePaymentDetails): Completable {
        // The id is recorded in the stored list and removed from the prepared list before the
        // capture request is sent. It leaves the stored list again when registerFetchedTickets
        // succeeds or captureWithStatus sees a failing status.
        val transactionId = captureDetails.transactionId
        StorageModel.instance.saveTransactionIdToStoredList(transactionId)
        StorageModel.instance.removePreparedTransactionIdToStoredList(transactionId)

        // The Vipps response drives captureWithStatus: initialTransactionId becomes the main id,
        // empty if null, and captureTransactionId is passed as the replacing id. userDetails, the
        // tokens and the onboarding flag enable the profile and cancel branches.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.vippsCaptureRequest(transactionId)
        ).flatMap(VippsCapturePaymentParser.instance)
            .doOnSuccess { response ->
                logPaymentNotCompleted(PaymentMethod.Vipps, transactionId, response.status)
            }.flatMapCompletable { response: VippsCaptureResponse ->
                captureWithStatus(
                    captureDetails,
                    response.status,
                    response.initialTransactionId ?: "",
                    response.captureTransactionId,
                    response.userDetails,
                    response.getTicketsToStore(),
                    response.isAbortedOnboarding ?: false,
                    response.accessToken ?: "",
                    response.refreshToken ?: "",
                    paymentMethod = PaymentMethod.Vipps
                )
            }

    }

    /**
     * The Completable returned from this method will be handled according to the
     * [captureWithStatus] method.
     *
     * @param captureDetails The credit card specific capture details
     * @return A [Completable] that completes on successful payment
     */
    private fun captureByDetailsType(captureDetails: CapturePaymentDetails): Completable {
        // Ginger details already carry their payment status from polling, so no capture request is
        // made for them.
        val transactionId = captureDetails.transactionId
        val isGinger = captureDetails is GingerCapturePaymentDetails
        // Only non-Ginger captures touch the stored and prepared transaction lists here.
        if (!isGinger) {
            StorageModel.instance.saveTransactionIdToStoredList(transactionId)
            StorageModel.instance.removePreparedTransactionIdToStoredList(transactionId)
        }
        return when {
            isGinger -> {
                // A missing status becomes UNKNOWN, which mapOneClickStatus turns into 3;
                // captureWithStatus then removes the id and fails. For example ACCEPTED maps to 2
                // and reaches finishCapture, while CANCELLED maps to 1 and fails.
                val status = mapOneClickStatus((captureDetails as GingerCapturePaymentDetails).paymentStatus
                        ?: OneClickPaymentStatus.UNKNOWN)
                // Sends a not-completed event only for mapped statuses 1, 3 and 4; for example an
                // ACCEPTED payment maps to 2 and logs nothing here.
                logPaymentNotCompleted(PaymentMethod.CreditCard, transactionId, status)
                captureWithStatus(
                    captureDetails,
                    status,
                    transactionId,
                    paymentMethod = PaymentMethod.CreditCard
                )
            }
            // Nets capture: a capture request whose response status is then checked by
            // captureWithStatus, with initialTransactionId and captureTransactionId passed on so
            // finishCapture can move the stored id.
            captureDetails is NetsCapturePaymentDetails -> {
                // On a request or mapping error the id is dropped from the stored list, so
                // synchronizeUnreportedTickets will not retry it.
                JalderexInjector.instance.networkHandler.makeRESTRequest(
                    RequestFactory.instance.captureCardPaymentRequest(transactionId)
                ).flatMap(CardCapturePaymentParser.instance)
                    .doOnSuccess { response ->
                        logPaymentNotCompleted(PaymentMethod.CreditCard, transactionId, response.status)
                    }.doOnError {
                        // If payment was cancelled or similar, remove associated transactionId
                        StorageModel.instance.removeTransactionIdFromStoredList(transactionId)
                    }.flatMapCompletable { response: PaymentCaptureResponse ->
                        captureWithStatus(
                            captureDetails,
                            response.status,
                            response.initialTransactionId,
                            response.captureTransactionId,
                            tickets = response.ticketsToStore,
                            paymentMethod = PaymentMethod.CreditCard
                        )
                    }
            }
            else -> {
                Completable.create { emitter -> }
            }
        }

    }

    /**
     * This is where the payment process is completed and where tickets might be fetched.
     *
     * @param captureDetails The capture details
     * @return A [Completable] that completes on successful payment
     */
    private fun captureWithStatus(
        captureDetails: CapturePaymentDetails,
        status: PaymentStatusResponse,
        transactionId: String,
        replacingTransactionId: String? = null,
        userDetails: VippsUserDetailsResponse? = null,
        tickets: List<Ticket>? = null,
        isAbortedOnboarding: Boolean = false,
        accessToken: String = "",
        refreshToken: String = "",
        paymentMethod: PaymentMethod = PaymentMethod.Unknown
    ): Completable {
        // Profile data counts as updated whenever the response carried user details; finishCapture
        // uses the same test.
        val isUserProfileUpdated = userDetails != null
        // The Vipps token and profile handling below applies only when the caller passed
        // PaymentMethod.Vipps; captureVippsPayment is the one caller here that does.
        val isVippsPayment = (paymentMethod == PaymentMethod.Vipps)
        // Status 15 means that the transaction has been replaced by another one
        val hasBeenReplacedByAnotherTransaction = status.paymentStatus == 15

        // Both an aborted onboarding and status 15 take the cancel path below, whatever the other
        // status values are.
        if (!isAbortedOnboarding && !hasBeenReplacedByAnotherTransaction) {
            return Completable.create { emitter ->
                when (status.paymentStatus) {
                    // These statuses fail the capture and drop the id from the stored list.
                    // Statuses outside this list and outside 2 and 6, for example 0, also fail in
                    // the else branch below but leave the id stored, so
                    // synchronizeUnreportedTickets can capture it again later.
                    1, 3, 4, 7, 8, 9, 11, 12, 13 -> {
                        StorageModel.instance.removeTransactionIdFromStoredList(transactionId)
                        emitter.onError(
                            PaymentStatusNotOk(
                                TicketContainerModel(transactionId, status.paymentStatus, "", "", 0L),
                                status.titleText ?: "",
                                status.bodyText ?: ""
                            )
                        )
                    }
                    // Statuses 2 and 6 lead to finishCapture; mapOneClickStatus maps an accepted
                    // card payment to 2.
                    2, 6 -> {
                        // The token check applies only to Vipps responses that include user
                        // details; any other success goes straight to finishCapture.
                        if (isUserProfileUpdated && isVippsPayment) {
                            // A Vipps user profile needs valid tokens before the capture can be finished
                            if (accessToken.isNotEmpty() && refreshToken.isNotEmpty()) {
                                // shortToken keeps the full tokens out of the log.
                                Timber.d("handleCaptureResponse, with userDetails, accessToken: ${shortToken(accessToken)}, refreshToken: ${shortToken(refreshToken)}")
                                // The emitter is completed or failed only inside this callback, so
                                // the returned Completable waits until the authentication service
                                // calls back.
                                ServiceFactory.instance.authenticationService.initiateAuthStateFromTokens(
                                    App.context,
                                    accessToken,
                                    refreshToken
                                ) { exception: Exception? ->
                                    if (exception == null) {
                                        // Tokens were accepted, so the Vipps user details are
                                        // passed to finishCapture for the profile update.
                                        Timber.d("handleCaptureResponse: No error!")
                                        finishCapture(
                                            captureDetails,
                                            replacingTransactionId,
                                            transactionId,
                                            userDetails,
                                            tickets,
                                            emitter
                                        )
                                    } else {
                                        // A failed token setup is handled like missing tokens: the
                                        // local profile is logged out and the capture fails.
                                        handleMissingTokens(emitter, transactionId)
                                    }
                                }
                            } else {
                                // An empty access or refresh token stops the capture before any
                                // ticket registration.
                                handleMissingTokens(emitter, transactionId)
                            }
                        } else {
                            // Handle regular transaction flow
                            Timber.d("handleCaptureResponse, regular transaction")
                            // userDetails is passed as null here, so finishCapture never updates
                            // the profile on this path even if the response carried details.
                            finishCapture(captureDetails, replacingTransactionId, transactionId, null, tickets, emitter)
                        }
                    }
                    else -> emitter.onError(
                        PaymentStatusNotOk(
                            TicketContainerModel(transactionId, status.paymentStatus, "", "", 0L),
                            status.titleText ?: "",
                            status.bodyText ?: ""
                        )
                    )
                }
            }
        } else {
            // Onboarding was aborted or the transaction was replaced: cancel the payment and report it
            val customErrorMessage = if (isVippsPayment && hasBeenReplacedByAnotherTransaction) {
                // Only a Vipps transaction replaced by another one gets the profile texts; every
                // other case here, including a replaced card payment, gets the cancelled texts.
                R.string.profile_was_not_created
            } else {
                // Used for aborted onboarding, and for any replaced transaction that is not Vipps.
                R.string.vipps_error_title_cancelled
            }
            // Chosen with the same test as the title above, so title and description always come
            // from the same pair.
            val customErrorDescriptionMessage = if (isVippsPayment && hasBeenReplacedByAnotherTransaction) {
                // Description paired with the profile title chosen above.
                R.string.profile_email_already_in_use_Vipps
            } else {
                // Description paired with the cancelled title chosen above.
                R.string.vipps_error_message_cancelled
            }
            // The server-side cancel is requested first; the outer Completable never completes on
            // this path and fails either way.
            return Completable.create { emitter ->
                val cancelPaymentDisposable = cancelPayment(transactionId, paymentMethod, null).subscribe({
                    // After a successful cancel, the id is removed and the error is reported with
                    // status 1 and the chosen localized texts.
                    StorageModel.instance.removeTransactionIdFromStoredList(transactionId)
                    emitter.onError(
                        PaymentStatusNotOk(
                            TicketContainerModel(transactionId, 1, "", "", 0L),
                            App.context.getString(customErrorMessage),
                            App.context.getString(customErrorDescriptionMessage)
                        )
                    )
                }, { throwable ->
                    StorageModel.instance.removeTransactionIdFromStoredList(transactionId)
                    // If the cancel itself fails, the id is still removed and the cancel error is
                    // passed on instead of PaymentStatusNotOk.
                    emitter.onError(throwable)
                })
                // Added after subscribe returns, which can be after the callbacks above have
                // already run.
                disposables.add(cancelPaymentDisposable)
            }
        }
    }

    /**
     * Registers the purchased tickets for fetching and stores the new tickets.
     *
     * @param captureDetails Capture details
     * @param replacingTransactionId optional transactionId, when transaction was replaced in RARS
     * @param transactionId The unique ID related to the purchase
     * @param userDetails user details returned with the capture response
     * @param tickets list of tickets after successful purchase
     * @param completable main completable to fire upon completion
     */
    private fun finishCapture(
        captureDetails: CapturePaymentDetails,
        replacingTransactionId: String?,
        transactionId: String,
        userDetails: VippsUserDetailsResponse?,
        tickets: List<Ticket>?,
        completable: CompletableEmitter
    ){
        // Same test as in captureWithStatus; here it decides whether the Vipps profile is updated.
        val isUserProfileUpdated = userDetails != null

        // Ginger captures skip ticket registration and the stored-list updates, matching
        // captureByDetailsType, which never saved their id.
        if (captureDetails !is GingerCapturePaymentDetails) {
            if (!replacingTransactionId.isNullOrEmpty()) {
                // With a replacing id, the stored list ends with only the replacing id, which is
                // then the one registered. For example initial A and replacing B leaves B stored,
                // and B is removed once registration succeeds.
                moveTransactionId(transactionId, replacingTransactionId)
                // A registration error is swallowed by the empty handler, so the id stays stored
                // for a later synchronizeUnreportedTickets run.
                registerFetchedTickets(replacingTransactionId).subscribe({
                    completable.onComplete()
                }, { })
            } else {
                // just register (regular purchase)
                registerFetchedTickets(transactionId).subscribe({
                    completable.onComplete()
                }, { })
            }
        }


        // userDetails is non-null whenever this flag is true, which the assertion below relies on.
        if(isUserProfileUpdated) {
            updateUserFromVipps(userDetails!!)
        }
        // Tickets that came with the response are stored right away, independent of the
        // registration call.
        tickets?.let {
            storeNewUnusedTickets(it)
        }
        // Completing here finishes the Completable without waiting for registerFetchedTickets; an
        // emitter ignores any signal after its first terminal one, so the later onComplete from
        // the registration subscription has no effect.
        completable.onComplete()
    }

    /**
     * When the payment is successful, we need to make a RARS call to notify the backend to fetch
     * tickets.
     *
     * @param transactionId The unique ID related to the purchase
     * @return A [Completable] that completes when the tickets have been registered
     */
    private fun registerFetchedTickets(transactionId: String): Completable {
        // Only success matters here: the response body is discarded and the id leaves the stored
        // list once the backend accepted the registration.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.registerFetchTicketRequest(transactionId)
        ).flatMap { jsonObject -> Single.just(jsonObject) }
            .doOnSuccess { _ ->
                Timber.d("registerFetchedTickets called")
                // Successful call, purchased ticket has been registered for fetching
                StorageModel.instance.removeTransactionIdFromStoredList(transactionId)
            }.ignoreElement().onErrorResumeNext {
                Completable.error(it)
            }
    }


    /**
     * Fetches the active tickets, stores them and acknowledges the tickets that are in RARS but
     * not stored locally.
     *
     * @return A [Completable] that completes after handling the sync response
     */
    private fun syncTicketCountMismatch(): Completable {
        // Re-fetches all active tickets when the sync call reported a count mismatch, stores them,
        // then acknowledges every ticket the server has and the device lacked.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.getActiveTicketsRequest()
        ).flatMap(ActiveTicketsParser.instance)
            .flatMapCompletable { response: GetActiveTicketsResponse ->
                // Compare local tickets with RARS tickets

                val localTicketGuids = allTickets().mapNotNull { it.ticketGuid }
                // Tickets without a guid are dropped from both sides, so they never count as
                // missing. allTickets blocks on the read executor, here inside the Rx callback.
                val rarsTicketGuids = response.tickets.mapNotNull { it.ticketGuid }

                // Get tickets that are in RARS but not locally
                val ticketsInRarsButNotLocally = rarsTicketGuids.filter { rarsTicketGuid ->
                    !localTicketGuids.contains(rarsTicketGuid)
                }

                // The MainActivity flags are set only when at least one server ticket was missing
                // locally.
                if (ticketsInRarsButNotLocally.isNotEmpty()) {
                    MainActivity.SHOULD_MOVE_TO_LAST_TICKET = true
                    MainActivity.PURCHASE_TO_TICKETARCHIVE = true
                }

                // Stores every server ticket before the acknowledgements start, so the local list
                // is up to date even if an acknowledgement fails.
                storeActiveTickets(response.tickets)

                // Fetch missing tickets
                Observable.fromIterable(ticketsInRarsButNotLocally)
                    .flatMapCompletable { missingTicketGuid ->
                        acknowledgeTicket(missingTicketGuid)
                    }

            }.doOnComplete {
                // Runs only on completion; on error the flag is reset by the doOnError that
                // synchronizeTickets chains after this Completable.
                isSynchronizing = false
            }
    }

    /**
     * Synchronizes the local tickets with RARS. If the server reports a ticket count mismatch,
     * the active tickets are fetched again.
     *
     * @return A [Completable] that completes when the tickets are synchronized
     */
    override fun synchronizeTickets(): Completable {
        // The flag is set when the Completable is subscribed. It is reset on a sync without
        // mismatch, on any error, on disposal, and by syncTicketCountMismatch on completion. A
        // second call in the meantime gets error code 1.
        return Completable.defer {
        // The check runs at subscribe time because of defer, so an unsubscribed Completable does
        // not claim the flag.
        if (!isSynchronizing) {
            isSynchronizing = true
            // The request carries all locally stored tickets; the response states how each should
            // be updated and whether counts differ.
            JalderexInjector.instance.networkHandler.makeRESTRequest(
                RequestFactory.instance.synchronizeTicketRequest(
                    allTickets()
                )
            ).flatMap(SyncResponseParser.instance)
                .doOnSuccess { response ->
                    applyTicketSync(response.tickets)
                }
                .flatMapCompletable { response ->
                    if (response.activeTicketsCountMismatchAlert == true) {
                        // The flag stays set while the mismatch sync runs; it is cleared on that
                        // sync's completion or by the error and dispose handlers below.
                        syncTicketCountMismatch()
                    } else {
                        isSynchronizing = false
                        Completable.complete()
                    }
                }.doOnError {
                    isSynchronizing = false
                }.doOnDispose {
                    isSynchronizing = false
                }
        } else {
            // Error code 1 is what a second concurrent caller receives.
            Completable.error(TicketServiceError(1, "TicketService", "Ongoing call"))
        }
        }
    }

    /**
     * Fetches active tickets as a coroutine and reports the outcome as a Kotlin Result; only a
     * success is stored locally, at the end.
     */
    override suspend fun getActiveTickets(): Result<GetActiveTicketsResponse> {
        val request = RequestFactory.instance.getActiveTicketsRequest()
        // suspendRESTRequest returns the Fuel Result type, handled below by its fully qualified
        // name because the Kotlin Result type is also in use.
        val response = JalderexInjector.instance.networkHandler.suspendRESTRequest(request)

        val result: Result<GetActiveTicketsResponse> = when (response) {
            is com.github.kittinunf.result.Result.Success<*> -> {
                // The Fuel success value is taken as FuelJson and its raw content is the string
                // parsed below.
                val responseJson = (response.value as FuelJson).content

                // Attempt to parse the response JSON
                try {
                    // A JSON array is parsed as a list only when the response type has a first
                    // type argument; without one itemType is null and the body goes through the
                    // response-code check below.
                    if (isValidJson(responseJson)) {
                        val isArray = isJsonArray(responseJson)
                        // itemType is the Java type of that first type argument, or null when the
                        // response type has none.
                        val itemType = if (isArray) {
                            typeOf<GetActiveTicketsResponse>().arguments.firstOrNull()?.type?.javaType
                        } else null

                        if (isArray && itemType != null) {
                            // Gson needs the parameterized list type built by TypeToken to
                            // deserialize the array elements.
                            val listType = TypeToken.getParameterized(List::class.java, itemType).type
                            Result.success(Gson().fromJson<Any>(responseJson, listType) as GetActiveTicketsResponse)
                        } else {
                            // Parse JSON to determine response code, and return corresponding error
                            when (Gson().fromJson(
                                responseJson,
                                RARSApiErrorResponse::class.java
                            ).responseCode) {
                                // A transactional fault is reported to the server as a warning
                                // alarm and returned as a decoder error carrying the raw JSON.
                                RootResponseCode.databaseTransactionalFault -> {
                                    LogHandler.sendAlarmToServer(
                                        null,
                                        null,
                                        "DATABASE TRANSACTION ERROR: $responseJson",
                                        AlarmLevel.W,
                                        false
                                    )
                                    // Failure carrying the raw response body, so the caller can
                                    // build its message from it.
                                    Result.failure(
                                        RARSJsonDecoderError.createRarsJsonError(
                                            responseJson
                                        )
                                    )
                                }
                                // A WAF response is both alarmed and posted to BackgroundService's
                                // LiveData; postValue can be called from a background thread.
                                RootResponseCode.waf -> {
                                    LogHandler.sendAlarmToServer(
                                        null,
                                        null,
                                        "WAF ERROR: $responseJson",
                                        AlarmLevel.W,
                                        false
                                    )
                                    // The same error object is posted to the LiveData and returned
                                    // in the failure, so observers and the caller receive one
                                    // instance.
                                    val error = WafError.createRarsWafError(responseJson)
                                    BackgroundService.instance.wafErrorLiveData.postValue(error)
                                    Result.failure(error)
                                }
                                // Only these two codes make the body parse as the full response
                                // model.
                                RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall ->
                                    Result.success(Gson().fromJson(responseJson, GetActiveTicketsResponse::class.java))

                                else -> Result.failure(
                                    RARSJsonDecoderError.createRarsJsonError(
                                        responseJson
                                    )
                                )
                            }
                        }
                    } else {
                        Result.success(responseJson as GetActiveTicketsResponse)
                    }
                } catch (e: Exception) {
                    // Any exception from parsing or casting is alarmed with the raw body and
                    // mapped to a parse error with the localized communication texts.
                    val alertMessage =
                        "PARSE ERROR: RESPONSE-String: $responseJson, Message: ${e.message}"
                    LogHandler.sendAlarmToServer(null, null, alertMessage, AlarmLevel.W, false)
                    val context = App.context
                    val title =
                        context.getString(R.string.alert_communication_error_title)
                    val message = context.getString(R.string.alert_communication_error_message)
                    Result.failure(RARSJsonParseError.createRarsJsonParseError(title, message))
                }
            }
            is com.github.kittinunf.result.Result.Failure<*> -> {
                // Network failures go through parseFuelError, which is told whether this request
                // checks for unauthorized responses.
                Result.failure(parseFuelError(response.error as FuelError, request.checkUnauthorized))
            }
        }
        // Storing the tickets is a side effect of every successful call, so callers do not store
        // them again.
        if(result.isSuccess) {
            storeActiveTickets(result.getOrThrow().tickets)
        }
        return result
    }

    /**
     * Polls the card payment details until the payment is accepted or has failed, for at most
     * 45 seconds.
     *
     * @param orderId The order id of the card payment
     */
    override suspend fun getPasGingerPaymentDetails(orderId: String): Result<PasGingerPaymentDetailsResponse> {
        // The request is built once and resent on every poll.
        val request = RequestFactory.instance.getCardPaymentDetailsRequest(orderId)
        // Deadline 45000 ms from now. With the 500 ms delay below and fast responses this allows
        // roughly 90 polls; slower responses mean fewer.
        val timeout = System.currentTimeMillis() + 45000

        // The deadline is checked only before each poll, so a request started just before it can
        // finish after it.
        while (System.currentTimeMillis() < timeout) {
            Timber.d("getCardPaymentDetails orderId: $orderId")
            val response = JalderexInjector.instance.networkHandler.suspendRESTRequest(request)

            val result: Result<PasGingerPaymentDetailsResponse> = when (response) {
                is com.github.kittinunf.result.Result.Success<*> -> {
                    // Parsing mirrors getActiveTickets, with the codes written as numbers.
                    val responseJson = (response.value as FuelJson).content

                    try {
                        if (isValidJson(responseJson)) {
                            val isArray = isJsonArray(responseJson)
                            val itemType = if (isArray) {
                                typeOf<PasGingerPaymentDetailsResponse>().arguments.firstOrNull()?.type?.javaType
                            } else null

                            if (isArray && itemType != null) {
                                val listType = TypeToken.getParameterized(List::class.java, itemType).type
                                Result.success(Gson().fromJson<Any>(responseJson, listType) as PasGingerPaymentDetailsResponse)
                            } else {
                                // The codes -4 and -2 get the same alarm and error handling that
                                // getActiveTickets gives its named codes, and only 0 and 1 parse
                                // the body as payment details.
                                when (Gson().fromJson(
                                    responseJson,
                                    RARSApiErrorResponse::class.java
                                ).responseCode) {
                                    -4 -> {
                                        LogHandler.sendAlarmToServer(
                                            null,
                                            null,
                                            "DATABASE TRANSACTION ERROR: $responseJson",
                                            AlarmLevel.W,
                                            false
                                        )
                                        Result.failure(
                                            RARSJsonDecoderError.createRarsJsonError(
                                                responseJson
                                            )
                                        )
                                    }
                                    -2 -> {
                                        LogHandler.sendAlarmToServer(
                                            null,
                                            null,
                                            "WAF ERROR: $responseJson",
                                            AlarmLevel.W,
                                            false
                                        )
                                        val error = WafError.createRarsWafError(responseJson)
                                        BackgroundService.instance.wafErrorLiveData.postValue(error)
                                        Result.failure(error)
                                    }
                                    0, 1 ->
                                        Result.success(Gson().fromJson(responseJson, PasGingerPaymentDetailsResponse::class.java))

                                    else -> Result.failure(
                                        RARSJsonDecoderError.createRarsJsonError(
                                            responseJson
                                        )
                                    )
                                }
                            }
                        } else {
                            Result.success(responseJson as PasGingerPaymentDetailsResponse)
                        }
                    } catch (e: Exception) {
                        val alertMessage =
                            "PARSE ERROR: RESPONSE-String: $responseJson, Message: ${e.message}"
                        LogHandler.sendAlarmToServer(null, null, alertMessage, AlarmLevel.W, false)
                        val context = App.context
                        val title =
                            context.getString(R.string.alert_communication_error_title)
                        val message = context.getString(R.string.alert_communication_error_message)
                        Result.failure(RARSJsonParseError.createRarsJsonParseError(title, message))
                    }
                }
                is com.github.kittinunf.result.Result.Failure<*> -> {
                    Result.failure(parseFuelError(response.error as FuelError, request.checkUnauthorized))
                }
            }

            // Only a parsed response reaches the status check; a failed parse falls through to the
            // error handling below.
            if (result.isSuccess) {
                val paymentDetails = result.getOrThrow()
                Timber.d("getCardPaymentDetails, response: $paymentDetails")
                // A missing status counts as UNKNOWN and, like NEW or PENDING, keeps the loop
                // polling.
                when (val status = paymentDetails.status ?: OneClickPaymentStatus.UNKNOWN) {
                    OneClickPaymentStatus.ACCEPTED -> {
                        Timber.d("getCardPaymentDetails, process completed = true")
                        // An accepted payment ends polling at once with the details.
                        return Result.success(paymentDetails)
                    }
                    OneClickPaymentStatus.CANCELLED,
                    OneClickPaymentStatus.EXPIRED,
                    OneClickPaymentStatus.ERROR,
                    OneClickPaymentStatus.TIMED_OUT,
                    OneClickPaymentStatus.GP_PAYMENT_FAIL -> {
                        Timber.d("getCardPaymentDetails, process completed = false")
                        // A terminal failing status ends polling with PasCardPaymentServiceError
                        // carrying that status.
                        return Result.failure(PasCardPaymentServiceError(status))
                    }
                    else -> {}
                }
            }
            // Any failure, parse errors included, reaches this check.
            val throwable = result.exceptionOrNull()
            if (throwable != null) {
                // Logged on every failed poll, including those that keep polling while offline.
                Timber.e("getCardPaymentDetails throwable: $throwable")
                // Keep polling only while there is no internet connection
                if (NetworkUtils.isInternetAvailable()) {
                    // With a working connection, the failure is final and polling stops.
                    return Result.failure(throwable)
                }
            }
            // delay is cancellable, so cancelling the calling coroutine also ends the polling.
            delay(500L)
        }
        // Reached only when the deadline passed without an accepted or failed status.
        return Result.failure(RequestTimeoutServiceError())
    }

    /**
     * Logs the profile out locally and fails the capture with status 1 and the missing-token
     * texts, so a Vipps purchase with a profile does not finish without usable tokens.
     */
    private fun handleMissingTokens(it: CompletableEmitter, transactionId: String) {
        ServiceFactory.instance.minSideService.logOutUserProfileLocal()
        // Only the emitter is failed here; the stored transaction id is left as it is.
        it.onError(
            PaymentStatusNotOk(
                TicketContainerModel(transactionId, 1, "", "", 0L),
                App.context.getString(R.string.profile_missing_access_refresh_token_heading_Vipps),
                App.context.getString(R.string.profile_missing_access_refresh_token_Vipps),
            )
        )
    }

    /**
     * Checks the card payment response and stores its order id as the ongoing transaction.
     *
     * @return A [Completable] that completes when the payment can be continued by the user
     */
    private fun PasGingerPaymentResponse.handlePasGingerPayment(): Completable {
        // Need a transactionId (orderId) to continue
        val orderId = this.orderId
        // Error code 2 for a missing orderId, checked before the URL, which uses code 4.
        if (orderId.isNullOrEmpty()) {
            return Completable.error(createServiceError(2))
        }

        // Check that we do have a payment URL
        if (this.paymentUrl.isNullOrEmpty()) {
            // Code 4 for a missing payment URL; both codes carry the localized card error texts
            // from createServiceError.
            return Completable.error(createServiceError(4))
        }

        // A null status is treated like a failing status, so only a known non-failing status
        // continues.
        return when (this.status) {
            null,
            OneClickPaymentStatus.CANCELLED,
            OneClickPaymentStatus.EXPIRED,
            OneClickPaymentStatus.ERROR,
            OneClickPaymentStatus.TIMED_OUT,
            OneClickPaymentStatus.GP_PAYMENT_FAIL -> {
                // Same code 4 as the missing URL, so the caller cannot tell the two apart by code.
                Completable.error(createServiceError(4))
            }
            else -> {
                // Store this orderId/transactionId
                ongoingTransactionId = orderId
                // Also recorded as prepared in StorageModel; captureByDetailsType never moves
                // Ginger ids to the stored list.
                StorageModel.instance.savePreparedTransactionIdToStoredList(orderId)
                Completable.complete()
            }
        }
    }

    /**
     * Decides what a Vipps or Nets prepare leads to. Status 0 waits for the user to pay, 1 returns
     * the Completable from MinSideService().removeUser(), 6 captures at once, and any other value
     * fails with that status and the response texts.
     */
    private fun PreparePaymentStatusResponse.handlePrepareStatus(
        transactionId: String?,
        priceZeroCompletionHandler: (() -> Unit)?
    ): Completable {

        // Example: status 6 with id "T" runs captureThenRunHandler for "T" and then
        // priceZeroCompletionHandler, without setting ongoingTransactionId.
        return when (this.paymentStatus) {
            0 -> {
                // Store the prepared transaction and wait for the payment
                if (transactionId == null)
                    // Code 2 is the same error used when no id is present for status 6.
                    Completable.error(TicketServiceError(2))
                else{
                    // Stored for the later capturePayment call.
                    ongoingTransactionId = transactionId
                    // Kept in StorageModel's prepared list until a capture moves it.
                    StorageModel.instance.savePreparedTransactionIdToStoredList(transactionId)
                    Completable.complete()
                }
            }
            1 -> {
                // A new MinSideService instance is created here, not the one from ServiceFactory.
                MinSideService().removeUser()
            }
            6 -> {
                // Nothing to pay, capture the tickets right away
                if (transactionId != null) {
                    val captureDetails = CapturePaymentDetails(transactionId)
                    // No payment step follows, so the capture runs now and the price-zero handler
                    // fires once it completes.
                    captureThenRunHandler(captureDetails, priceZeroCompletionHandler)
                } else {
                    Completable.error(
                        TicketServiceError(2)
                    )
                }
            }
            else -> {
                // The response's own status number becomes the error code, with empty texts when
                // the titles are missing.
                Completable.error(
                    TicketServiceError(
                        this.paymentStatus,
                        this.titleText ?: "",
                        this.bodyText ?: ""
                    )
                )
            }
        }
    }

    /**
     * Start cancellation of a transaction
     */
    override fun cancelPayment(transactionId: String, paymentMethod: PaymentMethod, creditCard: CreditCard?): Completable {
        // The cancel event is logged before the method check, so it is sent even for methods that
        // need no server call.
        LogHandler.sendPaymentStartedButNotCompletedEvent(
            creditCard,
            paymentMethod,
            transactionId,
            NotCompletedOrigin.CANCELLED,
            null
        )
        // Only Vipps and card payments call a cancel endpoint; the response body is discarded.
        return when (paymentMethod) {
            PaymentMethod.Vipps -> JalderexInjector.instance.networkHandler.makeRESTRequest(
                RequestFactory.instance.cancelVippsPaymentRequest(transactionId)
            ).flatMap { jsonObject -> Single.just(jsonObject) }
                .ignoreElement()
            // The card cancel uses the same transaction id as the Vipps one; no card data is sent.
            PaymentMethod.CreditCard -> JalderexInjector.instance.networkHandler.makeRESTRequest(
                RequestFactory.instance.cancelCardPaymentRequest(transactionId)
            ).flatMap { jsonObject -> Single.just(jsonObject) }
                .ignoreElement()
            else -> {
                // Free and unknown methods have nothing to cancel on the server and complete at
                // once.
                Completable.complete()
            }
        }
    }

    /**
     * This method will update the users local profile and sync the updated data with the backend.
     *
     * @param userDetails An object containing the users Vipps details
     */
    private fun updateUserFromVipps(userDetails: VippsUserDetailsResponse){
        // Cleared before the profile update starts, whether or not that update succeeds.
        PrefUtil.shouldShowPromotedPaymentMethods = false
        // Assigned only in the branch with a Min Side email.
        val updatedUserDetails: VippsUserDetailsResponse
        // A non-empty Min Side email replaces the Vipps email in the stored profile; otherwise the
        // Vipps details are used as they are.
        if (!userDetails.minSideEmail.isNullOrEmpty()){
            // copy leaves the original response object unchanged.
            updatedUserDetails = userDetails.copy(
                email = userDetails.minSideEmail
            )
            // Each launch is independent, so the profile update and the validation timestamp below
            // have no set order and their failures are not reported to the capture.
            GlobalScope.launch {
                withContext(Dispatchers.IO) { updateVippsProfile(updatedUserDetails) }
            }
        } else  {
            // Same update with the unchanged Vipps details.
            GlobalScope.launch {
                withContext(Dispatchers.IO) { updateVippsProfile(userDetails)}
            }
        }

        // Records the time now, so vabValidationFlow observers see a new value after every Vipps
        // profile capture.
        GlobalScope.launch {
            withContext(Dispatchers.IO) { vabValidationReceived(System.currentTimeMillis()) }
        }
    }

    /**
     * This method will synchronize the local profile with the backend.
     *
     * @param userDetails An object containing the users updated Vipps details
     */
    suspend fun updateVippsProfile(userDetails: VippsUserDetailsResponse) {
        // 1. Update locally
        ServiceFactory.instance.minSideService.storeProfileWithoutUpdate(userDetails.toMinSideProfile())

        // 2. Update the profile on the server
        val user = StorageModel.instance.user
        // The profile is stored locally first, then sent to the server. Both a success and a
        // failure call userCompletedSetup with the user read before the update.
        val result = ServiceFactory.instance.minSideService.updateUserProfile(userDetails.toMinSideProfile(), false)
        // Success needs no local work beyond completing the setup.
        if (result.isSuccess) {
            ServiceFactory.instance.minSideService.userCompletedSetup(user)
        }
        // On failure the same local profile is stored again after completing the setup.
        if (result.isFailure) {
            // Setup is completed even though the server update failed.
            ServiceFactory.instance.minSideService.userCompletedSetup(user)
            // Stored again after userCompletedSetup.
            ServiceFactory.instance.minSideService.storeProfileWithoutUpdate(userDetails.toMinSideProfile())
        }
    }

    /**
     * Maps the Vipps user details to a profile model.
     */
    private fun VippsUserDetailsResponse.toMinSideProfile(): MinSideProfileModel {
        // Only name, family name, email, birthdate and phone number come from Vipps; every other
        // profile field gets a null, false or empty value.
        return MinSideProfileModel(
            this.firstName,
            this.familyName,
            this.email,
            null,
            null,
            false,
            LinkedHashSet(),
            this.birthdate,
            false,
            LinkedHashSet(),
            null
        ).apply { phoneNumber = this@toMinSideProfile.phoneNumber }
    }

    /**
     * Acknowledges a ticket that is in RARS but not stored locally.
     */
    internal fun acknowledgeTicket(ticketGuid: String): Completable {
        // The response body is discarded; an error is passed on, so one failing acknowledgement
        // fails the merged Completable in syncTicketCountMismatch.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.fetchAcknowledgeTicketRequest(
                ticketGuid
            )
        ).flatMap { jsonObject -> Single.just(jsonObject) }
            .ignoreElement()
            .onErrorResumeNext { Completable.error(it) }

    }

    /**
     * Checks whether the capped fare is reached for the given ticket type.
     */
    override fun checkCapFair(ticketType: TicketType): Completable {
        // The ticket type identifier is sent as a string; the parsed response updates the stored
        // cap flag before the result is dropped.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.checkCappedFareRequest(ticketType.ticketTypeIdentifier.toString())
        ).flatMap(CheckCapFairMapper)
            .doOnSuccess {
                // Runs before completion, so the stored ticket types are updated by the time the
                // Completable completes.
                this.updateCapFair(it)
            }.ignoreElement()
    }

    /**
     * Finds the first stored ticket type whose identifier equals the response's ticket type; with
     * no match nothing is changed.
     */
    private fun updateCapFair(response: CappedfareResponse) {
        val ticketTypesContainer = getStoredTicketTypes()
        // toList takes a snapshot, but the matched entry is the same object as in the container,
        // so setting its flag also changes the container saved below.
        ticketTypesContainer.ticketTypeList.toList().firstOrNull { ticketType ->
            ticketType.ticketTypeIdentifier == response.ticketType
        }?.apply {
            // Set in memory before the database work, so the saved container already carries it.
            this.capFairReached = response.inEffect
            // Both the StorageModel copy and the Room row are updated, keeping the two stores in
            // step.
            dbUpdate {
                StorageModel.instance.saveTicketTypesDataObject(ticketTypesContainer)
                TicketTypeRepository(AppDatabase.getDatabase(App.context).ticketTypeDao())
                    .updateTicketTypeCapFair(this)
            }
        }
    }

    /**
     * Read-only view of the relay.
     */
    override val onBoardingFail: PublishRelay<Boolean> get() = onBoardingFailRelay

    /**
     * Method to clear Ticket Database.
     */
    override fun clearTicketService() {
        // The deletion runs in the background, so tickets can still be readable briefly after this
        // method returns.
        GlobalScope.launch {
            ticketRepository.deleteAllTickets()
        }
        // Cleared right away, so a later capturePayment without a new prepare uses an empty id.
        ongoingTransactionId = ""
        // Resets the fetched flag that storeActiveTickets sets.
        PrefUtil.setHasFetchedActiveTicketsFalse()
    }

    /**
     * Updates [vabValidationFlow] with the time a VAB validation was received.
     */
    override fun vabValidationReceived(timeReceived: Long) {
        // StateFlow skips equal values, so the same timestamp twice notifies observers only once.
        vabValidationState.value = timeReceived
    }

    override fun initiatePayment(ticketsToBuy: TicketsToBuy): Completable {
        // Logged before the method check, so even an unsupported method counts as a purchase
        // event.
        logPurchaseEvent(ticketsToBuy)

        // Each branch returns the matching prepare step; its success only means the payment can go
        // on.
        return when (ticketsToBuy.paymentMethod) {
            // Free purchases go through a single chain from request to capture.
            PaymentMethod.Free -> startFreeTicketPurchase(ticketsToBuy)
            // Vipps prepare; the capture happens later through capturePayment.
            PaymentMethod.Vipps -> prepareVippsPayment(ticketsToBuy)
            // Card prepare; the provider of the selected card picks the API.
            PaymentMethod.CreditCard -> prepareCreditCardPayment(ticketsToBuy)
            else -> Completable.error(TicketServiceError(3))
        }
    }

    /**
     * Logs whether a single or multiple tickets are purchased.
     *
     * @param ticketsToBuy The tickets to buy
     */
    private fun logPurchaseEvent(ticketsToBuy: TicketsToBuy) {
        // Sums the amounts of all entries; for example amounts 2 and 1 give 3 and a
        // multiple-ticket event, while a null list gives 0 and a single-ticket event.
        val totalNumberOfTickets = ticketsToBuy.allTicketsToBuy?.sumOf { it.amount } ?: 0
        // Only more than one ticket counts as a multiple purchase; 1 and 0 both log the single
        // event.
        if (totalNumberOfTickets > 1) {
            LogHandler.logGAEvent(GAEvent.MultipleTicketPurchase)
        } else {
            LogHandler.logGAEvent(GAEvent.SingelTicketPurchase)
        }
    }

    /**
     * Tickets with a usage time are dropped, and the remaining list is reversed before the insert,
     * so rows are inserted in the opposite order to the response.
     */
    private fun storeNewUnusedTickets(allNewTicket: List<Ticket>) {
        // Only store tickets that have not yet been used
        val allUnusedTickets: MutableList<Ticket> = allNewTicket.filter { it.usedAtDateStamp == null }.toMutableList()
        // Reversed in place on a new mutable copy; the caller's list is unchanged.
        allUnusedTickets.reverse()
        dbUpdate {
            // Runs inside dbUpdate, like every other write in this service.
            ticketRepository.insertAll(allUnusedTickets)
        }
    }

    /**
     * Deletes the tickets that are marked for removal.
     *
     * @param updatedListWithSameAmount the stored tickets
     */
    private fun removeMarkedTickets(updatedListWithSameAmount: ArrayList<Ticket>) {
        // Walks from the end of the list; each marked ticket gets its own background delete, so
        // the deletes can finish in any order.
        for (index in (updatedListWithSameAmount.indices).reversed()) {
            val currentTicket = updatedListWithSameAmount[index]
            // Only an explicit true removes a ticket; null and false keep it.
            if (currentTicket.shouldRemoveTicket == true) {
                GlobalScope.launch {
                    // Deletion is launched in the background and not awaited, so its failure is
                    // not reported to the sync.
                    ticketRepository.deleteTicket(currentTicket)
                }
            }
        }
    }

    /**
     * Updates the stored tickets with the synchronized data and removes the marked tickets.
     *
     * @param tickets the synchronized tickets
     */
    private fun applyTicketSync(tickets: List<TicketSyncModel>) {
        // For each sync entry the stored ticket with the same ticketId is updated; entries with no
        // local match are skipped, and allTickets is read again on every pass.
        for (syncModel in tickets) {
            val ticket = allTickets().firstOrNull { it.ticketId == syncModel.ticketId }
            if (ticket != null) {
                // Marks the ticket for removal, carried out by removeMarkedTickets at the end.
                ticket.shouldRemoveTicket = syncModel.removeTicket
                // Validation count and VAB info come straight from the sync model, with empty VAB
                // info when it is null.
                ticket.numberOfValidations = syncModel.validationsLeft
                ticket.vabInfo = syncModel.vabType ?: ""
                // The used time is an ISO 8601 string converted to epoch milliseconds; a missing
                // or unparsable value stores 0.
                val usedDateTime = syncModel.usedDateTime
                var usedDateTimeUtc = 0L
                // The date only replaces the default 0 when it parses.
                if (usedDateTime != null) {
                    val date = DateTimeUtil.toDateIso8601(usedDateTime)
                    if (date != null) {
                        usedDateTimeUtc = date.time
                    }
                }
                // Written on every synced ticket, so a previously used time is overwritten by 0
                // when the server sends none.
                ticket.usedDateTimeUtc = usedDateTimeUtc
                dbUpdate {
                    // Each ticket is written on its own through dbUpdate.
                    ticketRepository.updateTicketWithUsedData(ticket)
                }
            }
        }
        // Removal uses a fresh read of all tickets so it sees the removal flags set above.
        removeMarkedTickets(allTickets() as ArrayList<Ticket>)
    }

    /**
     * Stores the active tickets in the Room database.
     */
    fun storeActiveTickets(tickets: List<Ticket>) {
        // The fetched flag is set before the insert is queued.
        PrefUtil.setHasFetchedActiveTickets()
        val allTickets: MutableList<Ticket> = tickets.toMutableList()
        // Reversed before insert, as storeNewUnusedTickets does; unlike that method, used tickets
        // are kept here.
        allTickets.reverse()
        dbUpdate {
            // Inserted as one batch through the repository.
            ticketRepository.insertAll(allTickets)
        }
    }

    /**
     * Replaces a stored transaction id with the capture transaction id
     *
     * @param replacingTransactionId the initial transaction id
     * @param replacedTransactionId the capture transaction id
     */
    private fun moveTransactionId(replacingTransactionId: String, replacedTransactionId: String) {
        // Removes the initial id and any earlier copy of the replacing id, then saves the
        // replacing id once. Example: initial A and replacing B leaves B in the list, with no
        // duplicate.
        StorageModel.instance.removeTransactionIdFromStoredList(replacingTransactionId)
        // Removing first stops the save below from adding a second B.
        StorageModel.instance.removeTransactionIdFromStoredList(replacedTransactionId)
        // The saved id is the one registerFetchedTickets removes on success.
        StorageModel.instance.saveTransactionIdToStoredList(replacedTransactionId)
    }

    /**
     * Blocks the caller until the read executor has loaded the tickets, so it must not be called
     * where blocking is not allowed.
     */
    override fun allTickets(): List<Ticket> {
        // get rethrows a failure from the read, wrapped in ExecutionException.
        return ticketReadExecutor.submit<List<Ticket>> {
            ticketRepository.tickets
        }.get()
    }

    /**
     * Returns a copy of the prepared transaction ids.
     */
    override fun preparedTickets(): List<String> {
        return StorageModel.instance.preparedTransactionIds.toList()
    }

    /**
     * Backed by the repository's flow, so observers get updates after every insert, update and
     * delete.
     */
    override fun allTicketsLiveData(): LiveData<List<Ticket>> {
        return ticketRepository.ticketFlow.asLiveData()
    }


    /**
     * Get the saved ticket types
     */
    private fun getStoredTicketTypes(): TicketTypesContainer {
        // Read from StorageModel, not from Room.
        return StorageModel.instance.ticketTypesContainer
    }

    /**
     * A copy of the stored transaction ids, taken on every read.
     */
    val paidTransactionIdList: List<String>
        /**
         * Get the transactionIds.
         */
        get() = StorageModel.instance.paidTransactionIds.toList()

    /**
     * If locally stored transactionId Strings exist, iterate through and capture them
     */
    override fun synchronizeUnreportedTickets(): Completable {
        // The list is read twice, once for the emptiness check and once for the loop, so each read
        // takes a new copy.
        return if (paidTransactionIdList.isNotEmpty()) {
            val captureObservables: MutableList<Completable> = mutableListOf()

            // Each stored id gets a capture with no completion handler and method Unknown, so no
            // Vipps profile work happens here.
            for (transactionId in paidTransactionIdList) {
                captureObservables.add(
                    captureThenRunHandler(
                        CapturePaymentDetails(transactionId)
                    )
                )
            }

            // The captures run at once; the first error ends the merge and disposes the captures
            // still running.
            Completable.merge(captureObservables)
        } else {
            // No stored ids means nothing to capture.
            Completable.complete()
        }
    }

    override fun updateTicketShared(ticketId:String){
        // Marks the ticket as shared through dbUpdate; ticketId is the repository's key here.
        dbUpdate{
            ticketRepository.updateTicketSharedTicketId(ticketId, true)
        }
    }

    /**
     * Uses the card error texts; the Ginger card checks use this for codes 2 and 4.
     */
    private fun createServiceError(errorCode: Int): TicketServiceError {
        return TicketServiceError(
            errorCode,
            App.context.getString(R.string.nets_error_title),
            App.context.getString(R.string.nets_general_error)
        )
    }

    /**
     * Maps a card payment status to a [PaymentStatusResponse].
     */
    private fun mapOneClickStatus(paymentStatus: OneClickPaymentStatus): PaymentStatusResponse {
        // Turns a card status into the numbers captureWithStatus uses: NEW, PROCESSING and PENDING
        // map to 0, ACCEPTED to 2, CANCELLED to 1, EXPIRED and TIMED_OUT to 4, and every other
        // value to 3.
        val status = when (paymentStatus) {
            OneClickPaymentStatus.NEW,
            OneClickPaymentStatus.PROCESSING,
            OneClickPaymentStatus.PENDING -> 0
            OneClickPaymentStatus.ACCEPTED -> 2
            OneClickPaymentStatus.CANCELLED -> 1
            OneClickPaymentStatus.EXPIRED,
            OneClickPaymentStatus.TIMED_OUT -> 4
            else -> 3
        }
        // The title and body are fixed texts, so a failed Ginger capture carries these in its
        // PaymentStatusNotOk instead of localized ones.
        return PaymentStatusResponse(status, "Payment status title", "Payment status body")
    }

    /**
     * Logs a not-completed payment for statuses 1, 3 and 4 only, mapped to cancelled, failed and
     * expired; other statuses log nothing.
     */
    private fun logPaymentNotCompleted(paymentMethod: PaymentMethod, transactionId: String, status: PaymentStatusResponse){
        // The card is the first stored card whose panHash matches the selected card id; with no
        // match, or for Vipps, the event carries null.
        val cardInfo = StorageModel.instance.filteredCreditCards.firstOrNull {
            it.panHash == StorageModel.instance.paymentMethodModel?.creditCardId
        }

        // Status 2 and 6 outcomes are handled by captureWithStatus and log nothing here.
        when(status.paymentStatus){
            1 -> {
                LogHandler.sendPaymentStartedButNotCompletedEvent(cardInfo, paymentMethod, transactionId, NotCompletedOrigin.CANCELLED, status)
            }
            3 -> {
                LogHandler.sendPaymentStartedButNotCompletedEvent(cardInfo, paymentMethod, transactionId, NotCompletedOrigin.FAILED, status)
            }
            4 -> {
                LogHandler.sendPaymentStartedButNotCompletedEvent(cardInfo, paymentMethod, transactionId, NotCompletedOrigin.EXPIRED, status)
            }
        }

    }

}
