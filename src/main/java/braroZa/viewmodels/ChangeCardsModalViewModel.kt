/*
 * Builds and holds the Compose UI state for a modal that lists payment options, turning the
 * payment service's card list and remote-config flags into list rows. initUiState should run
 * first, because refreshListItems and the progress helpers copy the current uiState and keep its
 * modalType. Choosing a row writes a new PaymentMethodModel to the payment service. Adding a card
 * goes through begin, finalize and details calls, with a placeholder row shown while finalize and
 * details run. Card rows carry their index in the card list, and getCardAt and onRemoveCreditCard
 * take that index back as a position.
 */
package braroZa.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Completable
import braroZa.App
import braroZa.entities.PaymentMethodModel
import braroZa.factories.ServiceFactory
import braroZa.network.ServiceError
import braroZa.network.response.CidsCardIdentifierResponse
import braroZa.network.response.CidsCardRegistrationDetailsResponse
import braroZa.network.response.CidsCardRegistrationResponse
import braroZa.room.entity.CreditCard
import braroZa.utils.StorageModel
import braroZa.utils.extensions.capitalize
import braroZa.utils.handlers.VippsHandler
import braroZa.utils.providers.CardResourceProvider
import braroZa.utils.resources.PaymentMethod
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.views.ChangeCardsModalType
import no.jalderex.jalderex.uilib.compose.views.ChangeCardsModalUiState
import no.jalderex.jalderex.uilib.compose.views.ListItem

class ChangeCardsModalViewModel : ViewModel() {
    private val paymentService = ServiceFactory.instance.paymentService
    /**
     * Read once when the view model is created, so buildListItems always uses the value captured
     * at that moment.
     */
    private val availablePaymentMethods = paymentService.availablePaymentMethods

    /**
     * Exposed for the screen to use; none of these four is read inside this class.
     */
    val updateDefaultPaymentMethod = ServiceFactory.syncService.selectPaymentMethod
    val removedUser = ServiceFactory.syncService.removedUser
    val reRegisterUser = ServiceFactory.syncService.reRegisterUser
    val remoteConstantsUpdatedAll = ServiceFactory.backgroundService.remoteConstantsUpdatedAll
    val allCards = paymentService.allCards

    /**
     * Only this class assigns uiState, and each assignment replaces the whole object, which is
     * what lets Compose notice the change.
     */
    var uiState by mutableStateOf(ChangeCardsModalUiState())
        private set

    /**
     * Each flag is true only when the remote config holds the Boolean true; a missing key or any
     * other value gives false.
     */
    private fun isCardPaymentEnabled() =
        StorageModel.instance.remoteConfig["EnableCardPaymentAndroid"] == true

    private fun isVippsPaymentEnabled() =
        StorageModel.instance.remoteConfig["EnableVippsPaymentAndroid"] == true

    fun isCardRegistrationEnabled() =
        StorageModel.instance.remoteConfig["EnableCardRegistrationAndroid"] == true

    /**
     * Returns null for an index outside the list, including NOT_A_VALID_INDEX.
     */
    fun getCardAt(position: Int): CreditCard? = allCards.getOrNull(position)

    /**
     * The Vipps row comes first, then one row per card; each group appears only when its name is
     * in availablePaymentMethods, so a null list yields no rows.
     */
    fun buildListItems(modalType: ChangeCardsModalType): List<ListItem> {
        val vippsAvailable = availablePaymentMethods?.contains("Vipps") == true
        val creditCardAvailable = availablePaymentMethods?.contains("CreditCard") == true
        val currentPaymentMethod =
            StorageModel.instance.paymentMethodModel?.paymentMethod
        // Rows are marked selected only in the bottom-sheet variant; other modal types show no
        // current choice.
        val isBottomSheet = modalType == ChangeCardsModalType.BOTTOM_SHEET

        val vippsItems = if (vippsAvailable) {
            listOf(
                ListItem(
                    itemId = "Vipps",
                    pmIsVipps = true,
                    itemType = App.context.getString(R.string.vipps_name),
                    selected = isBottomSheet && currentPaymentMethod == PaymentMethod.Vipps,
                    cardIconResId = R.drawable.fti_vipps_mark,
                    cardPosition = NOT_A_VALID_INDEX,
                    vippsInstalled = VippsHandler.isVippsInstalled(App.context)
                )
            )
        } else emptyList()

        val cardItems = if (creditCardAvailable) {
            val defaultCardId =
                StorageModel.instance.paymentMethodModel?.creditCardId ?: ""

            paymentService.allCards.mapIndexed { index, card ->
                val isExpired = card.isCardExpired()
                // The same validDate goes into either the expired label or the expires label, so
                // only the wording changes.
                val expText = App.context.getString(
                    if (isExpired) R.string.ticket_expired_label else R.string.credit_card_expires_label,
                    card.validDate
                )

                // For example, a masked number ending 4821 gives the title **** 4821; the row is
                // selected only when the method is CreditCard and its panHash equals the stored
                // default card id.
                ListItem(
                    itemId = card.panHash,
                    pmIsCreditCard = true,
                    itemType = card.type.capitalize(),
                    itemTitle = "**** ${card.maskedNumber.takeLast(4)}",
                    itemDesc = expText,
                    selected = isBottomSheet
                            && currentPaymentMethod == PaymentMethod.CreditCard
                            && card.panHash == defaultCardId,
                    cardIconResId = CardResourceProvider.getNewIconResId(card.type),
                    cardPosition = index,
                    cardExpired = isExpired
                )
            }
        } else emptyList()

        return vippsItems + cardItems
    }

    /**
     * Sets modalType, which later copies keep.
     */
    fun initUiState(modalType: ChangeCardsModalType) {
        uiState = ChangeCardsModalUiState(
            modalType = modalType,
            listItems = buildListItems(modalType),
            isVippsPaymentEnabled = isVippsPaymentEnabled(),
            isCardPaymentEnabled = isCardPaymentEnabled(),
            isCardRegistrationEnabled = isCardRegistrationEnabled(),
        )
    }

    /**
     * Rebuilds the rows and rereads the three flags while keeping modalType and addCardInProgress;
     * placeholder rows and delete-progress marks on the old rows are dropped with them.
     */
    fun refreshListItems() {
        uiState = uiState.copy(
            listItems = buildListItems(uiState.modalType),
            isVippsPaymentEnabled = isVippsPaymentEnabled(),
            isCardPaymentEnabled = isCardPaymentEnabled(),
            isCardRegistrationEnabled = isCardRegistrationEnabled(),
        )
    }

    /**
     * The row is found by equality, so a row that a refresh has already replaced is not found and
     * nothing changes.
     */
    fun setDeleteCardItemInProgress(item: ListItem, deleteInProgress: Boolean) {
        val updatedItems = uiState.listItems.toMutableList()
        val index = updatedItems.indexOf(item)
        if (index > -1) {
            updatedItems[index] = updatedItems[index].copy(deleteInProgress = deleteInProgress)
            uiState = uiState.copy(listItems = updatedItems)
        }
    }

    fun setAddCardInProgress(addCardInProgress: Boolean) {
        uiState = uiState.copy(addCardInProgress = addCardInProgress)
    }

    suspend fun beginCidsCardRegistration(): Result<CidsCardRegistrationResponse> =
        paymentService.beginCidsCardRegistration()

    /**
     * Applies the change synchronously and returns an already completed Completable, so
     * subscribers finish at once.
     */
    fun setDefaultPaymentMethod(
        paymentMethod: PaymentMethod,
        lastIndex: Int = NOT_A_VALID_INDEX
    ): Completable {
        updatePaymentMethodModel(paymentMethod, lastIndex)
        return Completable.complete()
    }

    fun updatePaymentMethodModel(
        paymentOption: PaymentMethod,
        lastIndex: Int
    ) {
        // lastIndex is a position in allCards; NOT_A_VALID_INDEX leaves creditCardId unset, and an
        // index past the end sets it to null.
        paymentService.paymentMethodModel = PaymentMethodModel(paymentOption).apply {
            if (lastIndex != NOT_A_VALID_INDEX) {
                this.creditCardId = getCardAt(lastIndex)?.panHash
            }
        }
    }

    fun isUserAuthorizedAndFullyRegistered() =
        ServiceFactory.authenticationService.isUserAuthorizedAndFullyRegistered

    fun isUserAuthorizedButNotFullyRegistered() =
        ServiceFactory.authenticationService.isUserAuthorizedButNotFullyRegistered

    suspend fun fetchAndStoreAllCards(selectNewCard: Boolean = false): Result<List<CidsCardIdentifierResponse>> {
        // Fails with a ServiceError, without calling the service, unless the user is authorized
        // and fully registered.
        if (!isUserAuthorizedAndFullyRegistered()) {
            return Result.failure(ServiceError(description = "User is not authorized"))
        }
        return paymentService.fetchAndStoreAllCards(selectNewCard)
    }

    fun updateAddCardProgress(addInProgress: Boolean) {
        // Looks for a row whose addInProgress matches the argument; when adding, a match means a
        // placeholder already exists, so at most one is added.
        val progressItem = uiState.listItems.find { it.addInProgress == addInProgress }
        if (addInProgress && progressItem == null) {
            // Placeholder row shown while a new card is being added
            val fakeItem = ListItem(
                itemId = "addNewCard",
                pmIsCreditCard = true,
                itemType = "itemType",
                itemTitle = "**** 1234",
                itemDesc = App.context.getString(R.string.credit_card_expires_label, "12/24"),
                cardIconResId = R.drawable.card_icon_unknown,
                addInProgress = true
            )
            uiState = uiState.copy(
                listItems = uiState.listItems + fakeItem,
                addCardInProgress = true
            )
        }
        // Clearing removes every placeholder row and resets the flag.
        if (!addInProgress) {
            uiState = uiState.copy(
                listItems = uiState.listItems.filterNot { it.addInProgress },
                addCardInProgress = false
            )
        }
    }

    suspend fun getCidsCardRegistrationDetails(orderId: String): Result<CidsCardRegistrationDetailsResponse> {
        // Shows the placeholder before finalizing; both return paths clear it again.
        updateAddCardProgress(true)
        val finalizeResult = paymentService.finalizeCidsCardRegistration(orderId)
        finalizeResult.exceptionOrNull()?.let {
            updateAddCardProgress(false)
            return Result.failure(it)
        }
        // Details are fetched only after finalize succeeds; a finalize failure is returned
        // unchanged.
        val detailsResult = paymentService.getCidsCardRegistrationDetails(orderId)
        updateAddCardProgress(false)
        return detailsResult
    }

    /**
     * cardPosition is the row index that buildListItems stored for the card.
     */
    suspend fun onRemoveCreditCard(cardPosition: Int) = paymentService.deleteCreditCard(cardPosition)

    /**
     * Requests the remote config on every resume, and syncs the ticket archive only for
     * authorized, fully registered users.
     */
    fun onResume() {
        ServiceFactory.backgroundService.getRemoteConfig()
        if (ServiceFactory.authenticationService.isUserAuthorizedAndFullyRegistered) {
            ServiceFactory.syncService.syncTicketArchiveWithInterval()
        }
    }

    companion object {
        /**
         * Used for the Vipps row and for calls with no card chosen; getOrNull turns it into null.
         */
        const val NOT_A_VALID_INDEX = -1
    }
}
