/*
 * Coordinates background syncing of tickets, payments, profile and ticket-type data, and passes
 * the results to observers through RxRelay relays and coroutine shared flows. syncAppOnStart is
 * the entry point. It refreshes ticket types at most once per ten-minute block. Then, for a
 * verified or authorized user, it syncs the ticket archive under a ten-second throttle, loads the
 * profile and fetches active tickets once. Ticket-sync failures other than TicketServiceError are
 * retried with growing delays, and retryCount is shared across attempts.
 */
package braroZa.services

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import braroZa.App
import braroZa.factories.ServiceFactory
import braroZa.network.ServiceError
import braroZa.network.Timeout
import braroZa.network.description
import braroZa.network.response.RootResponseCode
import braroZa.network.responseCode
import braroZa.network.title
import braroZa.room.entity.Ticket
import braroZa.utils.GUIUtils
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.printDispatcher
import braroZa.utils.resources.PaymentMethod
import timber.log.Timber

class SyncService : ISyncService {
    private val ticketService = ServiceFactory.instance.ticketService
    private val minSideService = ServiceFactory.instance.minSideService
    private val backgroundService = ServiceFactory.instance.backgroundService
    private val authenticationService = ServiceFactory.instance.authenticationService

    /**
     * Epoch milliseconds read by updateTicketTypesWithInterval. A value of 0 means no block
     * applies; any other value skips the type refresh until 600,000 ms after it.
     */
    override var resignAppTime = 0L

    /**
     * Collects every Rx subscription started here. Clearing it disposes in-flight syncs but does
     * not reset retryCount.
     */
    private val disposables = CompositeDisposable()

    private val reloadTicketArchiveRelay = PublishRelay.create<Boolean>()
    override val reloadTicketArchive: PublishRelay<Boolean>
        get() = reloadTicketArchiveRelay

    private val resetTicketArchiveRelay = PublishRelay.create<Boolean>()
    override val resetTicketArchive: PublishRelay<Boolean>
        get() = resetTicketArchiveRelay

    private val addTicketsBadgeRelay = PublishRelay.create<Boolean>()
    override val addTicketsBadge: PublishRelay<Boolean>
        get() = addTicketsBadgeRelay

    /**
     * Created with no replay or buffer, so emit waits until current collectors take the value, and
     * a value emitted while nobody collects is lost.
     */
    private val reloadProfileFlow = MutableSharedFlow<Boolean>()
    override val reloadProfile: MutableSharedFlow<Boolean>
        get() = reloadProfileFlow

    private val removedUserFlow = MutableSharedFlow<Boolean>()
    override val removedUser: MutableSharedFlow<Boolean>
        get() = removedUserFlow

    private val reRegisterUserFlow = MutableSharedFlow<ServiceError>()
    override val reRegisterUser: MutableSharedFlow<ServiceError>
        get() = reRegisterUserFlow

    override val allTickets: List<Ticket>
        get() = ticketService.allTickets()

    /**
     * Reuses the background service's relay instead of creating one, so subscribers of either
     * service get the same events.
     */
    private val reloadApplicationDataRelay = backgroundService.reloadApplicationData
    override val reloadApplicationData: PublishRelay<Boolean>
        get() = reloadApplicationDataRelay

    private val selectPaymentMethodRelay: PublishRelay<Boolean> = PublishRelay.create()
    override val selectPaymentMethod: PublishRelay<Boolean>
        get() = selectPaymentMethodRelay

    private val callbackVippsRelay = PublishRelay.create<Int>()
    override val callbackVipps: PublishRelay<Int>
        get() = callbackVippsRelay

    override fun clearDisposables() {
        disposables.clear()
    }

    /**
     * Launched on App.scope so callers need not suspend; the suspending emit runs inside that
     * coroutine.
     */
    override fun emitReRegisterUser(error: ServiceError) {
        App.scope.launch {
            reRegisterUserFlow.emit(error)
        }
    }

    override fun emitReloadProfile(reload: Boolean) {
        App.scope.launch {
            reloadProfileFlow.emit(reload)
        }
    }

    override fun emitRemovedUser(removed: Boolean) {
        App.scope.launch {
            removedUserFlow.emit(removed)
        }
    }

    /**
     * Counts consecutive failed ticket-sync attempts; only a successful sync sets it back to 0.
     */
    private var retryCount = 0

    private fun scheduleSyncRetry() {
        // The counter is incremented before the comparison, so at most three retries run, delayed
        // by 10,000, 20,000 and 30,000 ms. A fourth failure schedules nothing.
        if (++retryCount <= TICKET_SYNC_MAX_RETRIES) {
            GUIUtils.delayBlock(TICKET_SYNC_RETRY_TIME * retryCount) {
                syncTickets()
            }
        }
    }

    override suspend fun getActiveTicketsFromServer() {
        val response = ticketService.getActiveTickets()
        response.onSuccess {
        }.onFailure { e ->
            Timber.e("getActiveTicketsFromServer: exception: $e")
        }
    }

    override suspend fun getUserProfile() {
        val response = minSideService.getUserProfile(Timeout.TenSeconds)
        response.onSuccess {
            // Profile observers are signalled only on success; a failure is only logged.
            emitReloadProfile(true)
        }.onFailure { e ->
            Timber.e("getUserProfile: exception: $e")
        }
    }

    /**
     * True when the active-ticket fetch is not yet recorded as done and the user is fully
     * registered.
     */
    private fun needsActiveTicketsFetch(): Boolean {
        return !PrefUtil.hasFetchedActiveTickets()
                && StorageModel.getInstance().isUserFullyRegistered
    }

    private fun syncTickets() {
        // For a user who is not authorized and fully registered, nothing runs and no retry is
        // scheduled.
        if (authenticationService.isUserAuthorizedAndFullyRegistered) {
            disposables.add(ticketService.synchronizeTickets().subscribe(Action {
                // Resetting on success makes a later failure start the backoff again at 10 s.
                retryCount = 0
                reloadTicketArchive.accept(true)
            }, Consumer { e ->
                // TicketServiceError is not retried
                if (e !is TicketServiceError) {
                    scheduleSyncRetry()
                }
                // This check is separate from the retry decision, so an error with this code that
                // is not a TicketServiceError is both retried and logs the user out locally.
                if (e.responseCode() == RootResponseCode.noPhoneNumberRegisterd) {
                    minSideService.logOutUserProfileLocal()
                    Timber.i("SyncService, syncTickets() User removed - no phone number registered, reRegister needed!!")
                    emitReRegisterUser(ServiceError(e.title(), e.description()))
                }
            }))
        }
    }

    private fun updateTicketTypesWithInterval() {
        Timber.d("SyncService, updateTicketTypesAndPricesStationsWithInterval()")
        // Example: with resignAppTime at 1,000,000, calls up to 1,600,000 ms return early, and a
        // call at 1,600,001 runs the refresh.
        if (resignAppTime != 0L && System.currentTimeMillis() <= (resignAppTime + GET_TICKET_TYPES_BLOCK)) {
            return
        }
        backgroundService.updateTicketTypesAndPricesStations()
    }

    override suspend fun syncAppOnStart() = withContext(Dispatchers.IO) {
        printDispatcher("SyncService, syncAppOnStart")

        if (StorageModel.getInstance().isDeleteProfileInProgress) {
            // dont want to do anything else here
            return@withContext
        }
        updateTicketTypesWithInterval()

        // Continues when the user is verified (flag 1) or authorized; it stops only when both are
        // false.
        if (StorageModel.getInstance().getUser().isUserVerified != 1
            && !ServiceFactory.authenticationService.authState.isAuthorized) {
            return@withContext
        }
        // The archive sync only starts an Rx subscription and does not wait. The profile load and
        // the active-ticket fetch are suspending calls and run one after the other.
        syncTicketArchiveWithInterval()
        getUserProfile()

        if (needsActiveTicketsFetch()) {
            getActiveTicketsFromServer()
        }
    }

    override fun syncPayments() {
        syncUnReportedTickets()
        syncVippsPayments()
    }

    override fun syncTicketArchive() {
        Timber.d("SyncService, syncTicketArchive()")
        syncTickets()
        // The timestamp is written when the sync starts, not when it succeeds, so a failed sync
        // still holds off the throttled path for ten seconds.
        PrefUtil.lastTicketSyncTimestamp = System.currentTimeMillis()
    }

    override fun syncTicketArchiveWithInterval() {
        val lastCalled = PrefUtil.lastTicketSyncTimestamp
        val now = System.currentTimeMillis()
        // Example: a last sync at 50,000 with now at 60,000 gives false, and now at 60,001 gives
        // true. A stored 0 means no sync has happened and always passes.
        val timeBlockPassed = now > lastCalled + TICKET_SYNC_TIME_BLOCK_MILLISECONDS
        Timber.d("SyncService, syncTicketArchiveWithInterval() lastCalled: $lastCalled, now: $now, diff in seconds: ${(now - lastCalled) / 1000}, timeBlockPassed: $timeBlockPassed")
        if (lastCalled == 0L || timeBlockPassed) {
            syncTicketArchive()
        }
    }

    override fun syncUnReportedTickets() {
        // A failure is only logged; the archive reload is signalled only when the sync completes.
        disposables.add(ticketService.synchronizeUnreportedTickets().subscribe(Action {
            reloadTicketArchive.accept(true)
        }, Consumer<Throwable> { error ->
            Timber.e(error, "SyncService, syncUnReportedTickets() failed")
        }))
    }

    override fun syncVippsPayments() {
        if (ticketService.preparedTickets().isNotEmpty()) {
            val completables: MutableList<Completable> = ArrayList()
            for (it in ticketService.preparedTickets()) {
                // Each capture signals the tickets badge as soon as it completes, independent of
                // the others.
                val completable = ticketService.captureVippsPayment(
                    CapturePaymentDetails(it, PaymentMethod.Vipps)
                ).doOnComplete { addTicketsBadge.accept(true) }
                completables.add(completable)
            }
            // merge fails on the first error and disposes the remaining captures. The archive
            // reload is signalled on success and on error. The empty handlers keep the error from
            // going to RxJava's global error handler.
            disposables.add(Completable.merge(completables)
                .doOnComplete { reloadTicketArchive.accept(true) }
                .doOnError { reloadTicketArchive.accept(true) }
                .subscribe(
                    Action { },
                    Consumer<Throwable> { }))
        }
    }

    companion object {
        const val TICKET_SYNC_MAX_RETRIES = 3
        const val TICKET_SYNC_RETRY_TIME = 10_000L
        const val TICKET_SYNC_TIME_BLOCK_MILLISECONDS : Long = 10_000 // 010 sekund
        const val GET_TICKET_TYPES_BLOCK: Long = 600_000 // 10 minutter

        /**
         * Created eagerly when the companion is initialised, and construction reads
         * ServiceFactory.instance, so that factory must be usable by then.
         */
        val instance: ISyncService = SyncService()
    }
}
