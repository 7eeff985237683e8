/*
 * Declares the ticket purchase and ticket store contract. Payments run as Completables: initiate a
 * payment or prepare a Vipps payment from TicketsToBuy, then capture it or cancel it, where
 * cancelling takes the payment method and an optional card. Ticket sync, checkCapFair and the
 * active-ticket fetch come next, and the ticket list can be read either as a plain list or as
 * LiveData. vabValidationFlow is a StateFlow of Long, with vabValidationReceived as the matching
 * input call.
 */
package braroZa.services

import androidx.lifecycle.LiveData
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.flow.StateFlow
import braroZa.network.response.GetActiveTicketsResponse
import braroZa.network.response.PasGingerPaymentDetailsResponse
import braroZa.room.entity.CreditCard
import braroZa.room.entity.Ticket
import braroZa.room.entity.TicketType
import braroZa.room.repository.TicketRepository
import braroZa.utils.resources.PaymentMethod

interface ITicketService {

    val vabValidationFlow: StateFlow<Long>
    val onBoardingFail: PublishRelay<Boolean>

    fun initiatePayment(ticketsToBuy: TicketsToBuy): Completable

    fun prepareVippsPayment(ticketsToBuy: TicketsToBuy): Completable

    fun cancelPayment(
        transactionId: String,
        paymentMethod: PaymentMethod,
        creditCard: CreditCard?
    ): Completable

    fun captureVippsPayment(captureDetails: CapturePaymentDetails): Completable

    fun capturePayment(captureDetails: CapturePaymentDetails): Completable

    suspend fun getActiveTickets(): Result<GetActiveTicketsResponse>

    fun synchronizeUnreportedTickets(): Completable

    fun synchronizeTickets(): Completable

    fun checkCapFair(ticketType: TicketType): Completable

    fun updateTicketShared(ticketId: String)

    suspend fun getPasGingerPaymentDetails(orderId: String): Result<PasGingerPaymentDetailsResponse>

    val ticketRepository: TicketRepository

    fun vabValidationReceived(timeReceived: Long)

    fun allTickets(): List<Ticket>

    fun allTicketsLiveData(): LiveData<List<Ticket>>

    fun preparedTickets(): List<String>

    fun clearTicketService()
}
