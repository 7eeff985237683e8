/*
 * Exposes payment data from the payment service and records which payment method the user picked.
 * Card list and available methods are read once at construction, so the position indices used by
 * the methods refer to that list. A picked method is stored on the service as a
 * PaymentMethodModel, with a card hash when a card position is given.
 */
package braroZa.viewmodels

import com.jakewharton.rxrelay3.PublishRelay

import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.runBlocking

import braroZa.entities.PaymentMethodModel
import braroZa.factories.ServiceFactory
import braroZa.factories.getPaymentService
import braroZa.room.entity.CreditCard
import braroZa.services.IPaymentService
import braroZa.utils.StorageModel
import braroZa.utils.resources.PaymentMethod

class PaymentViewModel {

    private val paymentService: IPaymentService = ServiceFactory.instance.getPaymentService()

    /**
     * These streams are the sync service's own instances, shared with other view models such as
     * ProfileSetupViewModel.
     */
    val updateDefaultPaymentMethod: PublishRelay<Boolean> =
        ServiceFactory.instance.syncService.selectPaymentMethod
    val removedUser: SharedFlow<Boolean> = ServiceFactory.instance.syncService.removedUser

    val allCards: ArrayList<CreditCard> = paymentService.allCards

    val availablePaymentMethods: ArrayList<String>? = paymentService.availablePaymentMethods

    /**
     * A position outside the list throws IndexOutOfBoundsException rather than returning null.
     */
    private fun getCreditCard(position: Int): CreditCard? {
        return allCards[position]
    }

    fun applyPaymentMethod(selectedType: PaymentMethod, selectedPosition: Int) {
        val paymentModel = PaymentMethodModel(selectedType)
        // NOT_A_VALID_INDEX marks a method that needs no card, leaving creditCardId unset.
        if (selectedPosition != NOT_A_VALID_INDEX) {
            val selectedCreditCard = getCreditCard(selectedPosition)
            paymentModel.creditCardId = selectedCreditCard?.panHash
        }

        paymentService.paymentMethodModel = paymentModel
    }

    fun isUserFullyRegistered(): Boolean {
        return StorageModel.instance.isUserFullyRegistered()
    }

    fun onRemoveCreditCard(position: Int): Completable {
        // The deletion runs on whatever scheduler subscribes, since none is set here; a failed
        // Result becomes an onError.
        return Completable.fromAction { runBlocking { paymentService.deleteCreditCard(position).getOrThrow() } }
    }

    fun setDefaultPaymentMethod(
        paymentMethod: PaymentMethod,
        position: Int = NOT_A_VALID_INDEX
    ): Completable {
        // The change is applied immediately on the calling thread, so the returned Completable
        // only signals completion.
        applyPaymentMethod(paymentMethod, position)
        return Completable.complete()
    }

    companion object {
        const val NOT_A_VALID_INDEX: Int = -1
    }
}
