/*
 * Declares the payment contract. Mutable properties hold the cached payment method and the lists
 * of available and promoted methods. Card management covers two registration flows, CIDS and Nets,
 * each with a begin step and a details lookup; CIDS also has a finalize step keyed by order id.
 * Every network call is a suspend function that returns Result instead of throwing.
 */
package braroZa.services

import braroZa.entities.PaymentMethodModel
import braroZa.network.response.BeginCardRegistrationResponse
import braroZa.network.response.CidsCardIdentifierResponse
import braroZa.network.response.CidsCardRegistrationDetailsResponse
import braroZa.network.response.CidsCardRegistrationResponse
import braroZa.network.response.PaymentMethodsResponse
import braroZa.room.entity.CreditCard

interface IPaymentService {

    var paymentMethodModel: PaymentMethodModel?

    var availablePaymentMethods: ArrayList<String>?

    var promotedPaymentMethods: ArrayList<String>?

    suspend fun getAvailablePaymentMethods(): Result<PaymentMethodsResponse>

    suspend fun deleteCreditCard(position: Int): Result<String>

    /** @return Result -> A list of CIDS issued cards (credit or Debit) */
    suspend fun fetchAndStoreAllCards(selectNewCard: Boolean = false): Result<List<CidsCardIdentifierResponse>>

    suspend fun beginCidsCardRegistration(): Result<CidsCardRegistrationResponse>

    suspend fun beginNetsCardRegistration(): Result<BeginCardRegistrationResponse>

    suspend fun finalizeCidsCardRegistration(orderId: String): Result<String>

    suspend fun getCidsCardRegistrationDetails(orderId: String): Result<CidsCardRegistrationDetailsResponse>

    suspend fun getNetsCardRegistrationDetails(transactionId: String): Result<String>
    /**
     * The reference is read-only, but the ArrayList type still lets callers change its contents.
     */
    val allCards: ArrayList<CreditCard>
}
