package braroZa.mocked

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import kotlin.Result
import kotlinx.coroutines.flow.StateFlow
import braroZa.network.response.GetActiveTicketsResponse
import braroZa.network.response.OneClickPaymentStatus
import braroZa.network.response.PasGingerPaymentDetailsResponse
import braroZa.room.entity.CreditCard
import braroZa.room.entity.Ticket
import braroZa.room.entity.TicketType
import braroZa.room.repository.TicketRepository
import braroZa.services.CapturePaymentDetails
import braroZa.services.ITicketService
import braroZa.services.TicketsToBuy
import braroZa.utils.resources.PaymentMethod

class MockedTicketService : ITicketService {

    override val onBoardingFail: PublishRelay<Boolean>
        get() = PublishRelay.create()
    override val vabValidationFlow: StateFlow<Long>
        get() = TODO("Not yet implemented")

    override fun vabValidationReceived(timeReceived: Long) {

    }

    /**
     * Always succeeds with a response built from an empty list, so callers see no active tickets
     * rather than an error.
     */
    override suspend fun getActiveTickets(): Result<GetActiveTicketsResponse> {
        return Result.success(GetActiveTicketsResponse(emptyList()))
    }

    /**
     * Ignores orderId and succeeds for every order with an empty string as the first field and
     * status UNKNOWN.
     */
    override suspend fun getPasGingerPaymentDetails(orderId: String): Result<PasGingerPaymentDetailsResponse> {
        return Result.success(
            PasGingerPaymentDetailsResponse(
                "",
                status = OneClickPaymentStatus.UNKNOWN
            )
        )
    }

    override fun clearTicketService() {
    }

    override val ticketRepository: TicketRepository
        get() = TODO("Not yet implemented")

    override fun updateTicketShared(ticketId: String) {
    }

    /**
     * Completable.create runs the emitter function once per subscriber. Because that function
     * never calls onComplete or onError, a subscriber waits until it disposes. The same holds for
     * every Completable-returning method below.
     */
    override fun initiatePayment(ticketsToBuy: TicketsToBuy): Completable {
        return Completable.create { emitInitiatePayment(it) }
    }

    override fun capturePayment(captureDetails: CapturePaymentDetails): Completable {
        return Completable.create { emitCapturePayment(it) }
    }

    /**
     * All three arguments are ignored, including a null creditCard.
     */
    override fun cancelPayment(transactionId: String, paymentMethod: PaymentMethod, creditCard: CreditCard?): Completable {
        return Completable.create { emitCancelPayment(it) }
    }


    override fun prepareVippsPayment(ticketsToBuy: TicketsToBuy): Completable {
        return Completable.create { emitPrepareVippsPayment(it) }
    }

    override fun captureVippsPayment(captureDetails: CapturePaymentDetails): Completable {
        return Completable.create { emitCaptureVippsPayment(it) }
    }

    override fun synchronizeTickets(): Completable {
        return Completable.create { emitSynchronizeTickets(it) }
    }

    override fun synchronizeUnreportedTickets(): Completable {
        return Completable.create { emitSynchronizeUnreportedTickets(it) }
    }

    override fun allTickets(): List<Ticket> = emptyList()

    /**
     * Returns a new MutableLiveData with no value set, so its value is null and observers get no
     * callback. Each call gives a separate instance.
     */
    override fun allTicketsLiveData(): LiveData<List<Ticket>> {
        return MutableLiveData()
    }

    override fun preparedTickets(): List<String> = emptyList()

    /**
     * Ignores ticketType; the check never resolves either way.
     */
    override fun checkCapFair(ticketType: TicketType): Completable {
        return Completable.create { emitCheckCapFair(it) }
    }

    // The emitters below never signal; the returned Completables stay pending.
    companion object {
        fun emitInitiatePayment(it: CompletableEmitter) {
        }

        fun emitCancelPayment(it: CompletableEmitter) {
        }

        fun emitCapturePayment(it: CompletableEmitter) {
        }

        fun emitPrepareVippsPayment(it: CompletableEmitter) {
        }

        fun emitCaptureVippsPayment(it: CompletableEmitter) {
        }

        fun emitSynchronizeTickets(it: CompletableEmitter) {
        }

        fun emitSynchronizeUnreportedTickets(it: CompletableEmitter) {
        }

        fun emitCheckCapFair(it: CompletableEmitter) {
        }
    }

}
