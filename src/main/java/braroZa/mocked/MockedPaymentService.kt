/*
 * Meets the payment service contract with no backend. Every suspend call returns a successful
 * Result at once, holding an empty list, an empty string, or a response built from empty strings
 * or default arguments. Callers therefore take their success branches but receive no data. Nothing
 * is stored between calls.
 */
package braroZa.mocked

import braroZa.entities.PaymentMethodModel
import braroZa.network.response.BeginCardRegistrationResponse
import braroZa.network.response.CidsCardIdentifierResponse
import braroZa.network.response.CidsCardRegistrationDetailsResponse
import braroZa.network.response.CidsCardRegistrationResponse
import braroZa.network.response.PaymentMethodsResponse
import braroZa.room.entity.CreditCard
import braroZa.services.IPaymentService

// Mocked payment service
class MockedPaymentService : IPaymentService {
    /**
     * selectNewCard has no effect, and the returned list is always empty.
     */
    override suspend fun fetchAndStoreAllCards(selectNewCard: Boolean): Result<List<CidsCardIdentifierResponse>> {
        return Result.success(listOf())
    }

    /**
     * Any position is accepted, even one out of range, because nothing is looked up.
     */
    override suspend fun deleteCreditCard(position: Int): Result<String> {
        return Result.success("")
    }

    /**
     * A new empty list is built on each read, so anything added to it is gone on the next read.
     */
    override val allCards: ArrayList<CreditCard> get() {
        return arrayListOf()
    }

    override suspend fun beginNetsCardRegistration(): Result<BeginCardRegistrationResponse> {
        return Result.success(BeginCardRegistrationResponse("", ""))
    }

    override suspend fun getNetsCardRegistrationDetails(transactionId: String): Result<String> {
        return Result.success("")
    }

    override suspend fun beginCidsCardRegistration(): Result<CidsCardRegistrationResponse> {
        return Result.success(CidsCardRegistrationResponse())
    }

    override suspend fun getCidsCardRegistrationDetails(orderId: String): Result<CidsCardRegistrationDetailsResponse> {
        return Result.success(CidsCardRegistrationDetailsResponse())
    }

    override suspend fun finalizeCidsCardRegistration(orderId: String): Result<String> {
        return Result.success("")
    }

    // Reading is not supported; assignments are ignored.
    override var promotedPaymentMethods: ArrayList<String>?
        get() = TODO("not implemented")
        set(value) {}

    override var paymentMethodModel: PaymentMethodModel?
        get() = TODO("not implemented")
        set(value) {}

    override var availablePaymentMethods: ArrayList<String>?
        get() = TODO("not implemented")
        set(value) {}

    override suspend fun getAvailablePaymentMethods(): Result<PaymentMethodsResponse> {
        // Answers with an empty method list and null as the second constructor argument.
        return Result.success(PaymentMethodsResponse(listOf(),null))
    }


}
