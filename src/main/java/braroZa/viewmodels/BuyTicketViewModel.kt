package braroZa.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay

import eu.quamera.pia.data.model.OrderInfo
import eu.quamera.pia.data.model.SchemeType
import eu.quamera.pia.data.model.TokenCardInfo

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import braroZa.App
import braroZa.components.multiticket.MultiTicket
import braroZa.entities.PaymentMethodModel
import braroZa.entities.TicketTypesContainer
import braroZa.factories.ServiceFactory
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.ServiceError
import braroZa.network.response.CidsCardIdentifierResponse
import braroZa.room.entity.CreditCard
import braroZa.room.entity.PaymentProvider
import braroZa.room.entity.Price
import braroZa.room.entity.PushMessage
import braroZa.room.entity.Station
import braroZa.room.entity.Ticket
import braroZa.room.entity.TicketType
import braroZa.services.CapturePaymentDetails
import braroZa.services.NPITransactionInfo
import braroZa.services.StationService
import braroZa.services.TicketsToBuy
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.scopeLaunch
import braroZa.utils.extensions.withThousandsSeparator
import braroZa.utils.handlers.VippsHandler
import braroZa.utils.resources.PaymentMethod

import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.views.HeaderViewType
import no.jalderex.jalderex.uilib.compose.views.HeaderViewUiState

import timber.log.Timber

/**
 * Holds the state of a ticket purchase screen: the ticket selection, the stations, the payment
 * method and the header. The working list selectedMultiTicketTypeList is rebuilt from stored
 * ticket types and journey prices, mirrored to StorageModel through saveSelectedMultiTickets, and
 * pushed to the UI through the relays. init must run before the station relays carry values, and
 * clearDisposables releases the subscriptions made by init and by payment selection.
 */
class BuyTicketViewModel : ViewModel() {

    /**
     * These services are read once from the ServiceFactory singleton when the view model is built,
     * so each field keeps that same reference for the view model's lifetime.
     */
    private val syncService = ServiceFactory.instance.syncService
    private val backgroundService = ServiceFactory.instance.backgroundService
    private val paymentService = ServiceFactory.instance.paymentService
    private val ticketService = ServiceFactory.instance.ticketService
    private val authenticationService = ServiceFactory.instance.authenticationService
    /**
     * Local copy of the chosen payment method, reloaded from StorageModel in init and
     * updatePaymentMethod. Null means no method is chosen: hasSelectedPaymentMethod reports false
     * and cancelPayment does nothing.
     */
    private var paymentMethodModel: PaymentMethodModel? = null
    /**
     * The stored card whose panHash equals paymentMethodModel.creditCardId, or the card picked as
     * a fallback in updatePaymentMethod. It is passed into TicketsToBuy and cancelPayment, and it
     * is null when no card matches.
     */
    private var selectedCreditCard: CreditCard? = null
    /**
     * Set by setNetsResponse and read by cancelPayment, which removes it from the stored list of
     * prepared transactions and then resets it to "" whether the cancel succeeds or fails.
     */
    var transactionId: String? = null
    var getPaidTicket: Boolean = false

    /**
     * These relays start with "", so a new subscriber gets an empty string until real text is
     * pushed, and after that the latest value.
     */
    val selectedTicketTypeName: BehaviorRelay<String?> = BehaviorRelay.createDefault("")
    val selectedTicketTypeInfo: BehaviorRelay<String?> = BehaviorRelay.createDefault("")
    /**
     * Created without a default, so subscribers get nothing until postSelectedTickets first runs.
     * It carries only the entries with an amount above zero.
     */
    val selectedTicketMultiTicket: BehaviorRelay<List<MultiTicket>> = BehaviorRelay.create()
    val selectedTicketTypeValidTime: BehaviorRelay<String?> = BehaviorRelay.createDefault("")
    /**
     * PublishRelays deliver only to subscribers present at the moment of accept, so a card or
     * Vipps selection emitted before the UI subscribes is not replayed.
     */
    val selectedCreditCardRelay: PublishRelay<CreditCard> = PublishRelay.create()
    val selectedVipps: PublishRelay<Boolean> = PublishRelay.create()
    val bannerMsgToShow: StateFlow<PushMessage?> =
        ServiceFactory.infoMessageService.bannerMessageToShow
    val showPromotedPaymentMethod: PublishRelay<Boolean> = PublishRelay.create()
    val selectedFromStationName: BehaviorRelay<Station?> = BehaviorRelay.create()
    val selectedToStationName: BehaviorRelay<Station?> = BehaviorRelay.create()
    val purchaseButtonText: BehaviorRelay<String?> = BehaviorRelay.createDefault("")
    val dismissAndNotifyPrice: PublishRelay<Boolean> = PublishRelay.create()
    val ticketValidationText: BehaviorRelay<String?> = BehaviorRelay.createDefault("")
    val loadingPurchase: PublishRelay<Boolean> = PublishRelay.create()
    val inProgressEvent: PublishRelay<Boolean> = PublishRelay.create()
    /**
     * Starts as Unknown. updatePaymentMethod pushes the resolved method and falls back to Unknown
     * when no method is left.
     */
    val setPaymentSelection: BehaviorRelay<PaymentMethod?> =
        BehaviorRelay.createDefault(PaymentMethod.Unknown)
    /**
     * These three streams are the syncService's own objects, so events accepted here, such as
     * selectPaymentMethod in selectPaymentMethodAndNotify, reach every other holder of the same
     * service.
     */
    val removedUser: SharedFlow<Boolean> = ServiceFactory.instance.syncService.removedUser
    val selectPaymentMethod: PublishRelay<Boolean> = ServiceFactory.instance.syncService.selectPaymentMethod
    val callbackVipps: PublishRelay<Int> = ServiceFactory.instance.syncService.callbackVipps
    private val disposables = CompositeDisposable()
    /**
     * One entry per available ticket type, each with its amount and cost. refreshMultiTickets and
     * updateMultiTicketType replace the whole list, so a reference kept from before those calls
     * can go stale.
     */
    var selectedMultiTicketTypeList = mutableListOf<MultiTicket>()
        private set
    val remoteConstantsUpdatedAll: BehaviorRelay<Boolean> = backgroundService.remoteConstantsUpdatedAll
    /**
     * Compose state: each assignment of a new copy makes readers recompose. Only setTitleText and
     * setNotificationText change it.
     */
    var headerViewUiState: HeaderViewUiState by mutableStateOf(HeaderViewUiState())
        private set

    fun setTitleText(titleText: String) {
        // The title also serves as the content description. Fields used only by the notification
        // mode stay in the copy unchanged.
        headerViewUiState =
            headerViewUiState.copy(
                viewType = HeaderViewType.TITLE,
                titleText = titleText,
                contentDesc = titleText
            )
    }

    fun setNotificationText(notificationText: String, contentDesc: String) {
        // titleText from an earlier title state is carried over by copy and is only hidden by the
        // viewType switch.
        headerViewUiState =
            headerViewUiState.copy(
                viewType = HeaderViewType.NOTIFICATION,
                notificationText = notificationText,
                contentDesc = contentDesc
            )
    }

    /***
     * Updates price accordingly to tickets selected
     *
     */
    private fun calculateTotalPriceAndRefresh(tickets: List<MultiTicket>) {
        // Cap-fair costs are zeroed before the list is posted, so the UI never sees a capped entry
        // with a non-zero cost. The button text and the validity text are then derived from the
        // same list.
        calculateTotalPrice(tickets)
        recalculateTickets()
        updatePurchaseButtonText()
        updateTicketValidity(tickets)
    }

    fun recalculateTickets() {
        // The order matters: costs are zeroed in place first, so the list posted next already
        // carries cost 0 for capped entries.
        applyCapFairReached()
        postSelectedTickets()
    }

    /**
     * True only when the remote config value is exactly Boolean true. A missing key or a value of
     * another type gives false.
     */
    private fun isVippsPaymentEnabled() =
        StorageModel.instance.remoteConfig["EnableVippsPaymentAndroid"] == true

    /**
     * The match is exact and case-sensitive, so "visa" or null maps to OTHER, as does any unlisted
     * scheme.
     */
    private fun toSchemeType(type: String?): SchemeType {
        return when (type) {
            "Visa" -> SchemeType.VISA
            "MasterCard" -> SchemeType.MASTER_CARD
            "AmericanExpress" -> SchemeType.AMEX
            else -> SchemeType.OTHER
        }
    }

    /**
     * Builds a fresh model each time, which drops any earlier card id. The id is attached only for
     * CreditCard, so it is ignored for Vipps even when passed. updatePaymentMethod reads the model
     * back from StorageModel right after this call.
     */
    private fun setPaymentMethod(paymentMethod: PaymentMethod, creditCardId: String? = null) {
        val methodModel = PaymentMethodModel(paymentMethod)
        if (paymentMethod == PaymentMethod.CreditCard) {
            methodModel.creditCardId = creditCardId
        }
        paymentService.paymentMethodModel = methodModel
    }

    fun setVippsAsPaymentMethod() {
        selectPaymentMethodAndNotify(PaymentMethod.Vipps)
    }

    /**
     * Re-emits the current choice to the UI. For a card method with no matching card, the choice
     * is reset to Unknown and the local model is cleared. When no method is chosen, nothing is
     * emitted.
     */
    fun applyPaymentSelection() {
        if (hasSelectedPaymentMethod()) {
            if (paymentMethodIsCreditCard()) {
                selectedCreditCard?.let { card -> selectedCreditCardRelay.accept(card) }
                    ?: run {
                        setPaymentSelection.accept(PaymentMethod.Unknown)
                        paymentMethodModel = null
                    }
            } else if (paymentMethodIsVipps()) {
                selectedVipps.accept(true)
            }
        }
    }

    private fun selectPaymentMethodAndNotify(paymentMethod: PaymentMethod) {
        // The payment method is already written when the Completable is built. Because
        // Completable.complete() finishes at once, the success lambda fires selectPaymentMethod
        // right away on subscription.
        val disposable = createPaymentMethodCompletable(paymentMethod).subscribe({
            selectPaymentMethod.accept(true)
        }, { error -> print(error) })
        disposables.add(disposable)
    }
    private fun createPaymentMethodCompletable(paymentMethod: PaymentMethod): Completable {
        setPaymentMethod(paymentMethod)
        return Completable.complete()
    }

    /**
     * Picks an initial selection when none is stored. A type qualifies if it is an employee pass
     * or employee ticket, or if it is a generic pass while the candidates hold no employee pass.
     * The preselect runs only while the stored selection totals zero: the stored list is reset to
     * fresh zero entries and the qualifying type is set to 1.
     */
    private fun initializeMultiTickets() {
        var hasSelected = false
        // Candidates are all ticket types minus those already held as stored passes, so a pass the
        // user owns is never preselected.
        val availableTicketTypes: ArrayList<TicketType> = ArrayList(getAllTicketTypes())
        val jalderexEmployee: List<TicketType> =
            filterUnownedEmployeePassTypes(availableTicketTypes)
        val hasEmployeePass = hasEmployeePass(jalderexEmployee)
        val hasGenericPass = hasGenericPass(jalderexEmployee)

        // Example: the candidates contain a generic pass G and no employee pass, so
        // shouldExcludeGenericPass is true for G and G becomes the preselected type.
        jalderexEmployee.forEach { type ->
            if (isEmployeePassType(type)
                || shouldExcludeGenericPass(type, hasEmployeePass = hasEmployeePass)
                || isExcludedGenericPass(
                    type,
                    hasEmployeePass = hasEmployeePass,
                    hasOslPass = hasGenericPass
                )
                || isEmployeeTicketType(type)
            ) {
                if (selectedMultiTickets.sumOf { it.amount } == 0) {
                    saveSelectedMultiTickets(ArrayList(createMultiTickets()))
                    selectedMultiTickets.firstOrNull {
                        it.ticketType.ticketTypeIdentifier == type.ticketTypeIdentifier

                    }?.amount = 1

                    hasSelected = true
                }
            }
        }

        // Default
        if (!hasSelected && StorageModel.instance
                .lastSelectedTicketType != null
        ) {
            // Fallback to the last type the user chose. Example: the working identifiers are [10,
            // 20, 30] and the last selected type is 20, so index 1 gets amount 1. If that type is
            // no longer available, indexOf gives -1 and the unchanged list is still saved.
            val currentMultiTicketsList = selectedMultiTicketTypeList.map {
                return@map it.ticketType.ticketTypeIdentifier
            }

            val ticketPosition = currentMultiTicketsList.indexOf(
                StorageModel.instance.lastSelectedTicketType?.ticketTypeIdentifier
            )

            if (ticketPosition != -1) {
                selectedMultiTicketTypeList[ticketPosition].amount = 1
            }
            saveSelectedMultiTickets(ArrayList(selectedMultiTicketTypeList))
        }
    }

    /**
     * True when the candidate list has no employee pass and this type is a generic pass.
     */
    fun shouldExcludeGenericPass(
        type: TicketType,
        hasEmployeePass: Boolean
    ) = !hasEmployeePass && type.isGenericPass()

    /**
     * Same test as shouldExcludeGenericPass, with the extra condition that the candidates also
     * hold no generic pass. The initializer passes its hasGenericPass result as hasOslPass.
     */
    fun isExcludedGenericPass(
        type: TicketType,
        hasEmployeePass: Boolean,
        hasOslPass: Boolean
    ) = !hasEmployeePass && !hasOslPass && type.isGenericPass()

    fun isEmployeePassType(type: TicketType) = type.isEmployeePass()
    fun isEmployeeTicketType(type: TicketType) = type.isEmployeeTicket()

    /**
     * Builds a zero-amount entry for each available type. The cost comes from the price for the
     * current stations, truncated by toInt, and a journey with no price gets cost 0.
     */
    private fun createMultiTickets(): MutableList<MultiTicket> {
        val multiTickets = mutableListOf<MultiTicket>()

        for (ticketType in getAvailableTicketTypes().toList()) {
            multiTickets.add(
                MultiTicket(
                    ticketType,
                    0,
                    getPrice(StorageModel.instance.ticketTypesContainer, ticketType.ticketTypeIdentifier)?.priceCurrentPrice?.toInt() ?: 0
                )
            )
        }

        return multiTickets
    }

    fun updateMultiTicketType(list: MutableList<MultiTicket>) {
        // An empty list is ignored, so the current selection is never wiped. The working list
        // becomes the caller's own list object, and a shallow copy holding the same entries is
        // saved.
        if (list.isNotEmpty()) {
            selectedMultiTicketTypeList = list

            saveSelectedMultiTickets(ArrayList(list))

            // Calculates price
            calculateTotalPriceAndRefresh(selectedMultiTicketTypeList)
        }
    }

    /**
     * Resolves which payment method to show. The stored model is loaded first and its card is
     * matched by panHash; a Vipps choice is dropped when the Vipps app is missing. If no method is
     * left, or a card method has no matching card, the code falls back in order: the last
     * unexpired card when "CreditCard" is offered, then Vipps when offered and installed, and
     * otherwise it clears the stored model.
     */
    fun updatePaymentMethod() {
        val isVippsInstalled = VippsHandler.isVippsInstalled(App.getContext())
        paymentMethodModel = StorageModel.instance.paymentMethodModel
        // A card matched here is not checked for expiry. selectedCardHasExpired is what reports an
        // expired stored card.
        selectedCreditCard = allCards.firstOrNull {
            it.panHash == paymentMethodModel?.creditCardId
        }
        if (paymentMethodModel?.paymentMethod == PaymentMethod.Vipps && !isVippsInstalled) {
            paymentMethodModel = null
        }
        if (paymentMethodModel?.paymentMethod == null ||
            paymentMethodModel?.paymentMethod == PaymentMethod.CreditCard && selectedCreditCard == null
        ) {
            val availablePaymentMethods =
                StorageModel.instance.availablePaymentMethods

            val notExpiredCards = allCards.filter { creditCard -> !creditCard.isCardExpired() }

            // Example: the stored method is Vipps, Vipps is uninstalled, "CreditCard" is offered
            // and there are two unexpired cards, so the last of the two becomes the card method.
            if (availablePaymentMethods?.contains("CreditCard") == true && notExpiredCards.isNotEmpty()) {
                selectedCreditCard = notExpiredCards.last()
                setPaymentMethod(
                    PaymentMethod.CreditCard,
                    selectedCreditCard?.panHash
                )
                paymentMethodModel = StorageModel.instance.paymentMethodModel
            } else if (availablePaymentMethods?.contains("Vipps") == true && isVippsInstalled) {
                setPaymentMethod(PaymentMethod.Vipps)
                paymentMethodModel = StorageModel.instance.paymentMethodModel
                selectedCreditCard = null
            } else {
                StorageModel.instance.savePaymentMethodModel(null)
                paymentMethodModel = null
                selectedCreditCard = null
            }
        }
        // Always publishes, even when nothing changed, so the selection relay and the card or
        // Vipps relays show the final result.
        setPaymentSelection.accept(paymentMethodModel?.paymentMethod ?: PaymentMethod.Unknown)
        applyPaymentSelection()
    }

    fun hasSelectedPaymentMethod(): Boolean = paymentMethodModel != null
    fun paymentMethodIsCreditCard(): Boolean {
        return paymentMethodModel?.paymentMethod == PaymentMethod.CreditCard
    }

    fun paymentMethodIsVipps(): Boolean =
        paymentMethodModel?.paymentMethod == PaymentMethod.Vipps

    /**
     * Vipps and card payments are gated by remote config flags. Any other method, or no method at
     * all, counts as enabled.
     */
    fun isPaymentMethodEnabled(): Boolean {
        if (paymentMethodIsVipps()) {
            return isVippsPaymentEnabled()
        }
        return if (paymentMethodIsCreditCard()) {
            isCardPaymentEnabled()
        } else {
            true
        }
    }
    private fun isCardPaymentEnabled(): Boolean =
        StorageModel.instance.remoteConfig["EnableCardPaymentAndroid"] == true

    /**
     * Free is chosen when any selected entry costs 0 and has a non-zero privilege type. A capped
     * ticket with privilege type 0 does not make the purchase Free on its own. With no stored
     * method the result is also Free.
     */
    private fun resolvePaymentMethod(): PaymentMethod {
        val paymentMethod =
            if (selectedMultiTicketTypeList.firstOrNull {
                    it.amount > 0 && it.ticketTypeCost == 0 && it.ticketType.ticketTypePrivilegeType != 0
                } != null) {
                PaymentMethod.Free
            } else {
                paymentMethodModel?.paymentMethod ?: PaymentMethod.Free
            }

        return paymentMethod
    }

    /**
     * Works in place on the working list and must run again after every rebuild, because
     * createMultiTickets restores price-based costs.
     */
    private fun applyCapFairReached() {
        Timber.d("Setting cap fair reached ticket type cost")
        for (selectedTicketType in selectedMultiTicketTypeList) {
            if (selectedTicketType.ticketType.capFairReached) {
                selectedTicketType.ticketTypeCost = 0
            }
        }
    }

    /***
     * Refreshes selected tickets
     * Applies cap fair value accordingly
     *
     */
    fun refreshMultiTickets(shouldPostValue: Boolean = true) {
        // clear() empties the old list object before it is replaced, so a list earlier handed to
        // updateMultiTicketType is emptied for its caller too.
        selectedMultiTicketTypeList.clear()
        selectedMultiTicketTypeList = createMultiTickets()

        val storedPasses =
            StorageModel.instance.allTickets

        var selectedQuantity = 0

        // Copies stored amounts by type identifier. Stored entries whose privileged type is
        // already held as a pass are skipped, so those types end at 0, as do types missing from
        // the stored selection.
        if (selectedMultiTickets.isNotEmpty()) {
            selectedMultiTicketTypeList.zip(selectedMultiTickets)

            for (multiTicket in selectedMultiTicketTypeList) {
                multiTicket.amount = selectedMultiTickets
                    .filter { !hasStoredEmployeePass(it.ticketType, storedPasses) }
                    .firstOrNull { it.ticketType.ticketTypeIdentifier ==  multiTicket.ticketType.ticketTypeIdentifier }
                    ?.amount ?: 0
            }
        } else {
            // With no stored selection, initializeMultiTickets decides whether anything is
            // preselected.
            initializeMultiTickets()
        }

        for (multiTicket in selectedMultiTicketTypeList) {
            selectedQuantity += multiTicket.amount
        }

        // if everything is unselected, we select the first and clear what is in the selectedMultiTickets
        if (selectedQuantity == 0) {
            // first throws NoSuchElementException if every entry is a type held as a stored pass,
            // or if no types are available. The stored selection is reset to fresh zero entries,
            // and the same first entry is set to 1 there too.
            selectedMultiTicketTypeList.first { !hasStoredEmployeePass(it.ticketType, storedPasses) }.amount = 1

            saveSelectedMultiTickets(ArrayList(createMultiTickets()))

            selectedMultiTickets.first { !hasStoredEmployeePass(it.ticketType, storedPasses) }.amount = 1
        }

        // Cap-fair costs are applied even when nothing is posted, so callers passing false still
        // get zeroed costs.
        applyCapFairReached()

        // Passing false lets a caller rebuild the list without emitting the tickets, the button
        // text or the validity text.
        if (shouldPostValue) {
            postSelectedTickets()
            updatePurchaseButtonText()
            updateTicketValidity(selectedMultiTicketTypeList)
        }
    }
    fun isUserAuthorizedAndFullyRegistered(): Boolean {
        return authenticationService.isUserAuthorizedAndFullyRegistered
    }

    fun isUserAuthorizedButNotFullyRegistered(): Boolean {
        return authenticationService.isUserAuthorizedButNotFullyRegistered
    }

    fun isUserFullyRegistered(): Boolean {
        return StorageModel.instance.isUserFullyRegistered
    }

    suspend fun fetchAndStoreAllCards(
        selectNewCard: Boolean = false
    ): Result<List<CidsCardIdentifierResponse>> {
        // Unregistered or unauthorized users get a failure Result carrying a ServiceError without
        // the payment service being called.
        return if (isUserAuthorizedAndFullyRegistered()) {
            paymentService.fetchAndStoreAllCards(selectNewCard)
        } else {
            Result.failure(ServiceError(description = "User is not authorized"))
        }
    }

    fun getAvailablePaymentMethods() {
        // Cancellation is recognised only by an exact message match and is logged at debug level.
        // Any other throwable is logged as an error.
        val compositeJob = CoroutineExceptionHandler { _, throwable ->
            if (listOf("StandaloneCoroutine was cancelled", "Canceled").contains(throwable.message)) {
                Timber.d("${throwable.message} - ${throwable.stackTraceToString()}")
            } else {
                throwable.run {
                    Timber.e(this, "$suppressed, $localizedMessage")
                    Timber.e("getAvailablePaymentMethods throwable: $this")
                }
            }
        }

        scopeLaunch(compositeJob) {
            // Runs only on success: the payment method is re-resolved against the fresh list of
            // available methods, then the promoted flag is emitted. On failure nothing is emitted.
            paymentService.getAvailablePaymentMethods().onSuccess {
                updatePaymentMethod()

                if (PrefUtil.shouldShowPromotedPaymentMethods &&
                    isUserFullyRegistered()
                ) {
                    showPromotedPaymentMethod.accept(true)
                } else {
                    showPromotedPaymentMethod.accept(false)
                }
            }
        }
    }

    /***
     * Removes the tag along ticket from the selection
     * when the trip does not end at Gardermoen
     *
     */
    fun updateTagAlongTickets() {
        // Works on the stored selection, not on the working list. updateStation calls
        // refreshMultiTickets right after this, which copies the result into the working list.
        val gardermoenCode = "GAR"
        val currentToStation = StationService.instance.toStation

        if (!currentToStation.stationIdentifier.equals(gardermoenCode, ignoreCase = true)) {
            if (selectedMultiTickets.isEmpty()) {
                return
            }

            // Deselect the tag along ticket if one is selected
            selectedMultiTickets.firstOrNull { it.ticketType.ticketTypeIsTagAlong && it.amount > 0 } ?: return
            // Every tag-along entry is set to 0.
            selectedMultiTickets.filter { it.ticketType.ticketTypeIsTagAlong }.forEach { it.amount = 0 }

            // Example: stored amounts are [adult 0, tag-along 2]. After zeroing, the total is 0,
            // so the selection is cleared and rebuilt from defaults.
            var selectedQuantity = 0

            for (multiTicket in selectedMultiTickets) {
                selectedQuantity += multiTicket.amount
            }

            // if everything is unselected, we clear the selectedMultiTickets and initialize them again
            if (selectedQuantity == 0) {
                // Clearing first makes the stored total zero, which is what lets
                // initializeMultiTickets apply a preselect.
                selectedMultiTickets.clear()
                initializeMultiTickets()
            }
        }
    }


    /***
     * Updates the ticket types, prices and stations
     *
     */
    fun updateTicketTypesPricesStations() {
        backgroundService.updateTicketTypesAndPricesStations()
    }

    fun setChosenToStation(prettyName: String) {
        StorageModel.instance.chosenToStationBuyTicketView = prettyName
    }

    /***
     * Updates the station from and station to on the buy ticket screen
     * when changing the page to select a station
     *
     * @param station
     * @param isFromStation
     */
    fun updateStation(station: Station, isFromStation: Boolean) {
        // The order matters: the destination name is stored before refreshMultiTickets, because
        // getAvailableTicketTypes compares it when deciding whether tag-along types are offered.
        // Tag-along amounts are dropped before the rebuild copies stored amounts.
        StationService.instance.updateSelectedStation(station, isFromStation)
        ServiceFactory.stationService.saveTravelRoute(
            ServiceFactory.stationService.fromStation,
            ServiceFactory.stationService.toStation
        )
        selectedFromStationName.accept(StationService.instance.fromStation)
        selectedToStationName.accept(StationService.instance.toStation)
        StationService.instance.toStation.stationName?.let { setChosenToStation(it) }
        updateTagAlongTickets()
        refreshMultiTickets()
    }

    /**
     * Reads StorageModel on every access, so each use sees the current stored list rather than a
     * copy cached here.
     */
    private val selectedMultiTickets: ArrayList<MultiTicket>
        /***
         * Gets the stored selection of multi tickets
         *
         * @return
         */
        get() = StorageModel.instance.currentSelectedMultiTicketsList


    /***
     * Saves the selection of multi tickets
     *
     */
    private fun saveSelectedMultiTickets(multiTickets: ArrayList<MultiTicket>) {
        StorageModel.instance.saveCurrentSelectedMultiTicket(multiTickets)
    }


    /***
     * Posts the tickets that have a selected amount
     */
    fun postSelectedTickets() {
        Timber.d("Accepting selected ticket multi ticket")
        // A new list is built on each call, holding the same entry objects as the working list.
        val selectedTickets = selectedMultiTicketTypeList.filter { it.amount > 0 }.toMutableList()
        selectedTicketMultiTicket.accept(selectedTickets)
    }

    fun updatePurchaseButtonText() {
        val context = App.getContext()

        // The "get ticket" label wins as soon as any selected entry is an employee ticket type.
        // Otherwise the label shows the total; for example, two tickets at 190 give 380, formatted
        // with a thousands separator.
        val genericPassTicketInCart = selectedMultiTicketTypeList.firstOrNull { it.amount > 0
                && it.ticketType.isEmployeeTicket() }

        if (genericPassTicketInCart != null) {
            purchaseButtonText.accept(context.getString(R.string.buy_ticket_get_ticket_button))
        } else {
            purchaseButtonText.accept(
                context.getString(
                    R.string.buy_ticket_pay_button_text,
                    calculateTotalPrice(selectedMultiTicketTypeList).withThousandsSeparator()
                )
            )
        }
    }

    fun hasSelectedEmployeePassMultiTicket(): Boolean {
        // Checks for a selected entry whose privilege type is 2.
        return selectedMultiTicketTypeList.firstOrNull { it.ticketType.ticketTypePrivilegeType == 2 && it.amount > 0 } != null
    }

    fun hasSelectedEmployeeTicketMultiTicket(): Boolean {
        // Checks for a selected entry whose privilege type is 3.
        return selectedMultiTicketTypeList.firstOrNull { it.ticketType.ticketTypePrivilegeType == 3 && it.amount > 0 } != null
    }

    fun hasUserAcceptedTermsOfUse() =
        StorageModel.instance.hasUserAcceptedTermsOfUse()


    fun cancelPayment(): Completable {
        // With no method chosen, this returns a completed Completable and leaves transactionId
        // untouched. Otherwise the stored prepared id is removed before the cancel call, and a
        // missing id or method is sent as "" and CreditCard.
        if (paymentMethodModel != null) {
            StorageModel.instance.removePreparedTransactionIdToStoredList(transactionId)

            return ticketService.cancelPayment(
                transactionId ?: "",
                paymentMethodModel?.paymentMethod ?: PaymentMethod.CreditCard,
                selectedCreditCard
            )
                .doOnComplete { transactionId = "" }
                .doOnError {transactionId = "" }
        }

        return Completable.complete()
    }

    fun onResume() {
        // Remote config is refreshed on every resume. The ticket archive sync runs only for
        // authorized, fully registered users.
        backgroundService.getRemoteConfig()
        if (ServiceFactory.authenticationService.isUserAuthorizedAndFullyRegistered) {
            ServiceFactory.syncService.syncTicketArchiveWithInterval()
        }
    }

    fun capturePayment(captureDetails: CapturePaymentDetails): Completable {
        // Success resets the stored selection for the next purchase. Only the error path clears
        // the loading state here.
        return ticketService.capturePayment(captureDetails).doOnComplete {
            // Selects the default ticket again after making the purchase
            selectDefaultTicketTypeAfterPurchase()
        }
            .doOnError {
                    loadingPurchase.accept(false)
            }
    }

    fun clearDisposables() {
        disposables.clear()
    }

    fun purchaseInProgress() {
        loadingPurchase.accept(true)
        inProgressEvent.accept(true)
    }

    /**
     * purchaseInProgress runs only when no Nets handler is given. Cap-fair costs are reapplied
     * before the tickets are collected, so each cost sent is current. The handlers are attached to
     * TicketsToBuy for the ticket service to call.
     */
    fun initiatePayment(
        netsCompletionHandler: ((NPITransactionInfo?) -> Unit)?,
        gingerCompletionHandler: ((NPITransactionInfo?) -> Unit)?,
        vippsCompletionHandler: ((NPITransactionInfo?) -> Unit)?,
        priceZeroCompletionHandler: () -> Unit
        ): Completable {
        if (netsCompletionHandler == null) {
            purchaseInProgress()
        }
        applyCapFairReached()
        val ticketsToBuy = buildTicketsToBuy()
        ticketsToBuy.netsCompletionHandler = netsCompletionHandler
        ticketsToBuy.gingerCompletionHandler = gingerCompletionHandler
        ticketsToBuy.vippsCompletionHandler = vippsCompletionHandler
        ticketsToBuy.priceZeroCompletionHandler = priceZeroCompletionHandler
        return ticketService.initiatePayment(ticketsToBuy)
    }

    /**
     * Collects the working entries with a positive amount, as the same objects, and pairs them
     * with the selected card, the current stations and resolvePaymentMethod.
     */
    private fun buildTicketsToBuy(): TicketsToBuy {
        val tickets = mutableListOf<MultiTicket>()
        for (temp in selectedMultiTicketTypeList) {
            if (temp.amount > 0) {
                tickets.add(temp)
            }
        }

        return TicketsToBuy(
            tickets,
            selectedCreditCard,
            StationService.instance.fromStation,
            StationService.instance.toStation,
            resolvePaymentMethod()
        )
    }

    /**
     * Zeroes the cost of the selected working entries in place, so they stay at 0 until the next
     * rebuild. Only the zero-price handler is passed on.
     */
    fun initiateFreePayment(priceZeroCompletionHandler: () -> Unit): Completable {
        val tickets = mutableListOf<MultiTicket>()
        for (temp in selectedMultiTicketTypeList) {
            if (temp.amount > 0) {
                tickets.add(temp)
            }
        }
        for (ticket in tickets) {
            ticket.ticketTypeCost = 0
        }
        val ticketsToBuy = TicketsToBuy(
            tickets,
            selectedCreditCard,
            StationService.instance.fromStation,
            StationService.instance.toStation,
            PaymentMethod.Free,
            priceZeroCompletionHandler = priceZeroCompletionHandler
        )
        return ticketService.initiatePayment(ticketsToBuy)
    }

    fun getCardPaymentProvider(): PaymentProvider? = getSelectedCard()?.paymentProvider

    /**
     * The total comes from calculateTotalPrice, with the currency fixed as "NOK".
     */
    fun getOrderInfo(): OrderInfo = OrderInfo(calculateTotalPrice(selectedMultiTicketTypeList), "NOK")

    /**
     * With no selected card, every card field is null and the scheme is OTHER.
     */
    fun getTokenizedCardInfo(): TokenCardInfo {
        val card = getSelectedCard()
        return TokenCardInfo(card?.maskedNumber, toSchemeType(card?.type), card?.validDate, false)
    }

    private fun getSelectedCard() = selectedCreditCard
    fun selectedCardHasExpired(): Boolean {
        // True only for a card method whose selected card is expired. A null card gives false.
        return paymentMethodIsCreditCard() && (selectedCreditCard?.isCardExpired() ?: false)
    }

    /**
     * Stores the result of the payment callback. cancelPayment later reads transactionId.
     */
    fun setNetsResponse(transactionId: String?, getPaidTicket: Boolean) {
        this.transactionId = transactionId;
        this.getPaidTicket = getPaidTicket;
    }

    /***
     * Updates the validity text for the selected tickets
     *
     * @param selectedMultiTicketTypeList
     */
    fun updateTicketValidity(selectedMultiTicketTypeList: List<MultiTicket>) {
        // Only entries with a positive amount count. When more than one is selected and their
        // valid hours differ, the text is cleared. Two entries of 24 hours each collapse to one
        // set value and fall through to show one day.
        val multiTickets = ArrayList<MultiTicket>()
        for (multiTicket in selectedMultiTicketTypeList) {
            if (multiTicket.amount > 0) {
                multiTickets.add(multiTicket)
            }
        }

        if (multiTickets.size > 1) {
            val ticketTypeIdentifier = HashSet<Int?>()
            val multiTicketTemp = ArrayList<MultiTicket?>()

            for (multiTicket in multiTickets) {
                if (ticketTypeIdentifier.add(multiTicket.ticketType.ticketTypeValidTimeInHours)) {
                    multiTicketTemp.add(multiTicket)
                }
            }

            if (multiTicketTemp.size > 1) {
                ticketValidationText.accept("")

                return
            }
        }

        // first throws NoSuchElementException when no entry has a positive amount. Example: 36
        // valid hours gives days 1 and hours 12.
        val days = multiTickets.first().ticketType.ticketTypeValidTimeInHours / 24
        val hours = multiTickets.first().ticketType.ticketTypeValidTimeInHours.mod(24)

        val formattedValidity = formatValidityTime(days, hours)

        ticketValidationText.accept(formattedValidity)
    }

    /**
     * Days take precedence, so in the 36-hour example only "1 day" is shown. Hours appear only for
     * validity under a day, and 0 days with 0 hours gives an empty string.
     */
    private fun formatValidityTime(days: Int, hours: Int): String {
        var validityTimeString = ""
        var daySingularPlural = ""
        var hourDayString = ""

        if (days > 0) {
            daySingularPlural = if (days == 1) {
                App.getContext().getString(R.string.generic_day)
            } else {
                App.getContext().getString(R.string.generic_days)
            }
            validityTimeString = App.getContext().getString(
                R.string.buy_ticket_validity_time,
                days.toString(),
                daySingularPlural
            )
        } else if (hours > 0) {
            hourDayString = if (hours == 1) {
                App.getContext().getString(R.string.generic_hour)
            } else {
                App.getContext().getString(R.string.generic_hours)
            }
            validityTimeString = App.getContext().getString(
                R.string.buy_ticket_validity_time,
                hours.toString(),
                hourDayString
            )
        }

        return validityTimeString
    }


    /***
     * Calculates the total price to be paid
     *
     * @param selectedMultiTicketTypeList
     */
    fun calculateTotalPrice(selectedMultiTicketTypeList: List<MultiTicket>): Int {
        // Sums the journey price once for each unit, so an amount of 3 looks the price up 3 times.
        // It reads prices, not ticketTypeCost, so the zeroing in initiateFreePayment does not
        // change the result, but the capFairReached flag does. A missing price counts as 0.
        var totalPrice = 0
        val ticketTypesContainer = StorageModel.instance.ticketTypesContainer
        selectedMultiTicketTypeList.forEach { multiTicket ->
            if (multiTicket.amount > 0) {
                IntRange(1, multiTicket.amount).forEach { _ ->
                    if (multiTicket.ticketType.capFairReached) {
                        // A selected ticket type with capFairReached adds 0 for its own line only.
                        // For example, two tickets at 190 plus one capped ticket gives 380.
                        return@forEach
                    }
                    val pricePrice = getPrice(ticketTypesContainer, multiTicket.ticketType.ticketTypeIdentifier)?.priceCurrentPrice?.toInt() ?: 0
                    totalPrice += pricePrice
                }
            }
        }
        return totalPrice
    }

    fun selectDefaultTicketTypeAfterPurchase() {
        // Candidate types exclude passes the user already holds.
        val companySuggestedTicketTypes = filterUnownedEmployeePassTypes(ArrayList(getAllTicketTypes()))

        // If the purchase included a privileged type, the stored selection is cleared and the
        // first unowned privileged type is looked up in it to be set to 1.
        val selectedPrivilegedTicket = selectedMultiTickets.filter { it.amount > 0 }.firstOrNull { it.ticketType.ticketTypePrivilegeType != 0 }

        if (selectedPrivilegedTicket != null) {
            val firstSuggestedEmployeePass = companySuggestedTicketTypes.firstOrNull { it.ticketTypePrivilegeType != 0 }

            StorageModel.instance.clearCurrentSelectedMultiTicketList()

            if (firstSuggestedEmployeePass != null) {
                selectedMultiTickets.firstOrNull { it.ticketType.ticketTypeIdentifier == firstSuggestedEmployeePass.ticketTypeIdentifier }?.amount = 1
            }
        } else {
            // Otherwise the lowest order among the bought types decides the default. Example:
            // orders [2, 0] give 0, so the first candidate is remembered, and first() throws if
            // there are no candidates. With nothing selected, minOrder is null, matches no type,
            // and nothing is remembered. Tag-along types are never remembered.
            val selectedTicketTypeOrders = selectedMultiTickets.filter { it.amount > 0 }.map { it.ticketType.ticketTypeOrder }
            val minOrder = selectedTicketTypeOrders.minOrNull()

            if (minOrder == 0) {
                val firstSuggestedTicketType = companySuggestedTicketTypes.first()

                StorageModel.instance.lastSelectedTicketType = firstSuggestedTicketType
            } else {
                val minTicketType: TicketType? = companySuggestedTicketTypes.firstOrNull { minOrder == it.ticketTypeOrder }

                if (minTicketType?.ticketTypeIsTagAlong == false) {
                    StorageModel.instance.lastSelectedTicketType = minTicketType
                }
            }
            // Clearing the stored selection makes the next refreshMultiTickets run
            // initializeMultiTickets, which falls back to lastSelectedTicketType.
            StorageModel.instance.clearCurrentSelectedMultiTicketList()
        }
    }

    private fun filterUnownedEmployeePassTypes(
        types: ArrayList<TicketType>
    ): ArrayList<TicketType> {
        // The stored passes are read once and reused for each type check.
        val resultList = arrayListOf<TicketType>()
        val storedPasses = StorageModel.instance.allTickets
        for (ticketType in types) {
            if (!StorageModel.instance.hasStoredEmployeePassOfTicketType(ticketType, storedPasses)) {
                resultList.add(ticketType)
            }
        }
        return resultList
    }

    private fun hasStoredEmployeePass(
        type: TicketType,
        storedPasses: List<Ticket>
    ): Boolean {
        // Only privileged types, those with a non-zero privilege type, can count as held. Type 0
        // returns false without a storage lookup.
        return if (type.ticketTypePrivilegeType != 0) {
            val result =  StorageModel.instance.hasStoredEmployeePassOfTicketType(type, storedPasses)
            result
        } else {
            false
        }
    }

    private fun hasGenericPass(types: List<TicketType>): Boolean = types.any { it.isGenericPass() }

    private fun hasEmployeePass(types: List<TicketType>): Boolean = types.any { it.isEmployeePass() }

    /**
     * toList takes a snapshot, so the caller's list does not follow later container changes.
     */
    private fun getAllTicketTypes() = StorageModel.instance.ticketTypesContainer.ticketTypeList.toList()

    private val allCards: ArrayList<CreditCard> get() = StorageModel.instance.filteredCreditCards

    private fun getPrice(ticketTypesContainer: TicketTypesContainer, ticketTypeIdentifier: Int): Price? {
        // The price depends on the current stations, so costs and totals change whenever a station
        // changes and the list is rebuilt.
        val fromStationId = StationService.instance.fromStation.stationIdentifier
        val toStationId = StationService.instance.toStation.stationIdentifier

        return ticketTypesContainer.getPriceForJourney(
            fromStationId,
            toStationId,
            ticketTypeIdentifier
        )
    }

    fun init() {
        // The defaults are built before this sets the destination name, so the first rebuild uses
        // whatever name was stored earlier. The reload subscription rebuilds the defaults on each
        // data reload and lives until clearDisposables.
        setUpDefaultValues()

        paymentMethodModel = StorageModel.instance.paymentMethodModel

        val disposable = syncService.reloadApplicationData.subscribe {
            setUpDefaultValues()
        }
        disposables.add(disposable)

        selectedFromStationName.accept(StationService.instance.fromStation)
        selectedToStationName.accept(StationService.instance.toStation)

        StationService.instance.toStation.stationName?.let { setChosenToStation(prettyName = it) }
    }

    /**
     * Tag-along types are offered only when the stored destination name equals the name of the
     * last station in the container's list; all other types are always offered. Example: the
     * stations end with X and the chosen destination is X, so tag-along types are kept.
     */
    fun getAvailableTicketTypes(): kotlin.collections.ArrayList<TicketType> {
        val filteredTicketTypes = arrayListOf<TicketType>()
        val allTicketTypes = StorageModel.instance.ticketTypesContainer.ticketTypeList

        allTicketTypes.forEach { ticketType ->
            val lastToStationId = StorageModel.instance.ticketTypesContainer.stationsList.lastOrNull()?.stationName
            val tagAlongValidator = StorageModel.instance.chosenToStationBuyTicketView == lastToStationId

            if (tagAlongValidator || !ticketType.ticketTypeIsTagAlong) {
                filteredTicketTypes.add(ticketType)
            }
        }

        return filteredTicketTypes
    }

    /**
     * Rebuilds and posts the ticket selection before resolving payment, then publishes the payment
     * choice again from the resolved model.
     */
    fun setUpDefaultValues() {
        refreshMultiTickets()

        updatePaymentMethod()
        setPaymentSelection.accept(paymentMethodModel?.paymentMethod ?: PaymentMethod.Unknown)
        applyPaymentSelection()
    }

    /**
     * Logs one analytics event that says whether stored cards use both providers or only one. When
     * neither provider is present, it writes only a debug log.
     */
    fun logStoredCardTypes() {
        val hasGingerCard = allCards.any { creditCard: CreditCard ->
            creditCard.paymentProvider == PaymentProvider.Ginger
        }
        val hasNetsCard = allCards.any { creditCard: CreditCard ->
            creditCard.paymentProvider == PaymentProvider.Nets
        }

        if (hasGingerCard && hasNetsCard) {
            LogHandler.logGAEvent(GAEvent.PaymentNetsAndGingerCards)
        } else if (hasGingerCard) {
            LogHandler.logGAEvent(GAEvent.PaymentOnlyGingerCards)
        } else if (hasNetsCard) {
            LogHandler.logGAEvent(GAEvent.PaymentOnlyNetsCards)
        } else {
            Timber.d("No stored cards found")
        }
    }
}
