/*
 * Wraps the payment REST calls. Each suspend method builds a request from RequestFactory, sends it
 * through the network handler and decodes it with MinSideService's parseResponse. On success it
 * mirrors the result into StorageModel and, for cards, into the Room credit card table. Cards live
 * in both places, and every writer here updates the table first on the IO dispatcher, then
 * StorageModel's list. CIDS registration runs begin, then finalize or details; a successful
 * details call fetches all cards again and selects the new one.
 */
package braroZa.services

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.json.FuelJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import braroZa.App
import braroZa.entities.CreditCardModel
import braroZa.entities.PaymentMethodModel
import braroZa.factories.RequestFactory
import braroZa.network.JalderexInjector
import braroZa.network.ServiceError
import braroZa.network.response.BeginCardRegistrationResponse
import braroZa.network.response.CIDSStatus
import braroZa.network.response.CidsCardIdentifierResponse
import braroZa.network.response.CidsCardRegistrationDetailsResponse
import braroZa.network.response.CidsCardRegistrationResponse
import braroZa.network.response.PaymentMethodsResponse
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.CreditCard
import braroZa.room.entity.PaymentProvider
import braroZa.room.repository.CreditCardRepository
import braroZa.utils.StorageModel
import braroZa.utils.resources.PaymentMethod
import com.github.kittinunf.result.Result as FuelResult

/**
 * Payment methods and stored cards. Ginger cards come from CIDS, Nets cards from the Nets card
 * registration; both are kept in the credit card table and in StorageModel.
 */
class PaymentService : IPaymentService {

    companion object {
        /**
         * Created eagerly with the companion, so the repository below opens the database from
         * App.context on first use of the instance; App.context must already be set by then.
         */
        val instance: IPaymentService = PaymentService()
    }

    private val creditCardRepository =
        CreditCardRepository(AppDatabase.getDatabase(App.context).creditCardDao())

    /**
     * These three properties have no backing field: each read goes to StorageModel again and each
     * write saves there, so other readers of StorageModel see the new value.
     */
    override var paymentMethodModel: PaymentMethodModel?
        get() = StorageModel.instance.getPaymentMethodModel()
        set(value) = StorageModel.instance.savePaymentMethodModel(value)

    override var availablePaymentMethods: ArrayList<String>?
        get() = StorageModel.instance.getAvailablePaymentMethods()
        set(value) = StorageModel.instance.setAvailablePaymentMethods(value)

    override var promotedPaymentMethods: ArrayList<String>?
        get() = StorageModel.instance.getPromotedPaymentMethods()
        set(value) = StorageModel.instance.setPromotedPaymentMethods(value)

    /**
     * The stored cards, without Ginger cards while Ginger Pay is off.
     */
    override val allCards: ArrayList<CreditCard>
        get() = StorageModel.instance.getFilteredCreditCards()

    /** Decodes a RARS response with MinSideService's decoder (same envelope rules). */
    private inline fun <reified T : Any> parseResponse(
        result: FuelResult<FuelJson, FuelError>,
        checkUnauthorized: Boolean
    ): Result<T> = (MinSideService.instance as MinSideService).parseResponse(result, checkUnauthorized)

    override suspend fun getAvailablePaymentMethods(): Result<PaymentMethodsResponse> {
        val request = RequestFactory.instance.getAllowedPaymentMethodsRequest()
        val result = JalderexInjector.instance.networkHandler.suspendRESTRequest(request)
        // onSuccess hands back the same Result, so the caller still gets the response while both
        // lists are cached. A missing promoted list is stored as null, not as an empty list.
        return parseResponse<PaymentMethodsResponse>(result, request.checkUnauthorized).onSuccess {
            availablePaymentMethods = ArrayList(it.paymentMethods)
            promotedPaymentMethods = it.promotedPaymentMethods?.let { methods -> ArrayList(methods) }
        }
    }

    /**
     * Ginger cards are deleted in CIDS first; Nets cards are only stored locally, so they are
     * removed here alone.
     */
    override suspend fun deleteCreditCard(position: Int): Result<String> {
        // allCards is the filtered list, so the position must come from that same list. An index
        // out of range returns a failure instead of throwing.
        val card = allCards.getOrNull(position)
            ?: return Result.failure(ServiceError(description = "No card at position $position"))
        val result = if (card.paymentProvider == PaymentProvider.Ginger) {
            val request = RequestFactory.instance.getDeleteCardRequest(card.panHash)
            val response = JalderexInjector.instance.networkHandler.suspendRESTRequest(request)
            parseResponse<String>(response, request.checkUnauthorized)
        } else {
            // A success with no server call lets Nets cards reach the same local removal below.
            Result.success("")
        }
        // The local removal runs only after success, so a failed CIDS delete leaves the card both
        // in the table and in StorageModel.
        return result.onSuccess {
            withContext(Dispatchers.IO) { creditCardRepository.deleteCreditCard(card) }
            StorageModel.instance.getCreditCardEntities().remove(card)
        }
    }

    /**
     * Replaces the stored Ginger cards with the cards CIDS has. With selectNewCard, a card not
     * stored before becomes the chosen payment method.
     */
    override suspend fun fetchAndStoreAllCards(selectNewCard: Boolean): Result<List<CidsCardIdentifierResponse>> {
        val request = RequestFactory.instance.getCardListRequest()
        val response = JalderexInjector.instance.networkHandler.suspendRESTRequest(request)
        return parseResponse<List<CidsCardIdentifierResponse>>(response, request.checkUnauthorized).onSuccess { cards ->
            val knownIds = StorageModel.instance.getCreditCardEntities().map { it.panHash }
            val gingerCards = cards.map { it.toCreditCard() }
            // Deleting before inserting leaves the table holding exactly the CIDS list for Ginger;
            // Nets rows are not touched.
            withContext(Dispatchers.IO) {
                creditCardRepository.deleteAllGingerCreditCards()
                creditCardRepository.insertAll(gingerCards)
            }
            StorageModel.instance.removeAllGingerCreditCards()
            gingerCards.forEach { StorageModel.instance.saveCreditCard(it) }
            if (selectNewCard) {
                // lastOrNull picks the last unknown card in CIDS order. For example, with known
                // ids [a] and fetched [a, b, c], c is selected. If no card is new, the chosen
                // method stays as it was.
                gingerCards.lastOrNull { it.panHash !in knownIds }?.let {
                    paymentMethodModel = PaymentMethodModel(PaymentMethod.CreditCard, it.panHash)
                }
            }
        }
    }

    override suspend fun beginCidsCardRegistration(): Result<CidsCardRegistrationResponse> {
        val request = RequestFactory.instance.getCardRegistrationRequest()
        val response = JalderexInjector.instance.networkHandler.suspendRESTRequest(request)
        return parseResponse<CidsCardRegistrationResponse>(response, request.checkUnauthorized)
    }

    override suspend fun beginNetsCardRegistration(): Result<BeginCardRegistrationResponse> {
        val request = RequestFactory.instance.beginCardRegistrationRequest()
        val response = JalderexInjector.instance.networkHandler.suspendRESTRequest(request)
        return parseResponse<BeginCardRegistrationResponse>(response, request.checkUnauthorized)
    }

    /**
     * Returns only the decoded string. The stored cards are refreshed by
     * getCidsCardRegistrationDetails, not here.
     */
    override suspend fun finalizeCidsCardRegistration(orderId: String): Result<String> {
        val request = RequestFactory.instance.getCardRegistrationFinalizeRequest(orderId)
        val response = JalderexInjector.instance.networkHandler.suspendRESTRequest(request)
        return parseResponse<String>(response, request.checkUnauthorized)
    }

    /**
     * Succeeds only when CIDS saved the card; the cards are then fetched again and the new card
     * chosen. Any other status fails with the details.
     */
    override suspend fun getCidsCardRegistrationDetails(orderId: String): Result<CidsCardRegistrationDetailsResponse> {
        val request = RequestFactory.instance.getCardRegistrationDetailsRequest(orderId)
        val response = JalderexInjector.instance.networkHandler.suspendRESTRequest(request)
        val result = parseResponse<CidsCardRegistrationDetailsResponse>(response, request.checkUnauthorized)
        // A failed decode is returned unchanged.
        val details = result.getOrNull() ?: return result
        // Every status other than a saved card becomes a failure that carries the details.
        if (details.cidsStatus != CIDSStatus.CARD_SAVED_SUCCESSFULLY) {
            return Result.failure(CidsCardRegistrationServiceError(details))
        }
        // A failed refetch fails the whole call even though CIDS saved the card. onFailure is
        // inline, so this return leaves the function.
        fetchAndStoreAllCards(selectNewCard = true).onFailure { return Result.failure(it) }
        return result
    }

    /**
     * The registered Nets card is stored; the result holds its id.
     */
    override suspend fun getNetsCardRegistrationDetails(transactionId: String): Result<String> {
        val request = RequestFactory.instance.getNewCreditCardRequest(transactionId)
        val response = JalderexInjector.instance.networkHandler.suspendRESTRequest(request)
        // map turns the model into the card's id. Unlike the CIDS path, the other stored cards are
        // not replaced and no payment method is selected.
        return parseResponse<CreditCardModel>(response, request.checkUnauthorized).map { model ->
            val card = CreditCard(
                model.panHash, model.registerStatus, model.maskedNumber,
                model.validDate, model.type, model.defaultCard, PaymentProvider.Nets, ""
            )
            // The card goes into the table on IO first, then into StorageModel, and only then is
            // its panHash returned.
            withContext(Dispatchers.IO) { creditCardRepository.insert(card) }
            StorageModel.instance.saveCreditCard(card)
            card.panHash
        }
    }

    /**
     * CIDS gives the expiry as month and year; validDate is kept as MM/YY like the Nets cards.
     */
    private fun CidsCardIdentifierResponse.toCreditCard() = CreditCard(
        panHash = cardIdentifierId,
        registerStatus = 0,
        maskedNumber = truncatedCardNumber ?: "",
        validDate = "${expiryMonth.orEmpty().padStart(2, '0')}/${expiryYear.orEmpty().takeLast(2)}",
        type = cardScheme ?: "",
        defaultCard = false,
        paymentProvider = PaymentProvider.Ginger,
        oneClickPaymentId = oneClickPaymentId
    )
}
