/*
 * Meets the receipt service contract with sources that stay pending. getReceipts and resendReceipt
 * hand their emitters to helpers that never signal them, so subscribers get no value, no
 * completion and no error.
 */
package braroZa.mocked

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import braroZa.network.response.ReceiptsResponse
import braroZa.services.IReceiptService

// Mocked receipt service
class MockedReceiptService : IReceiptService {
    /**
     * cutOffDate is ignored. Each subscription gets its own emitter, and the helper leaves it
     * untouched.
     */
    override fun getReceipts(cutOffDate: Long): Single<ReceiptsResponse> {
        return Single.create { emitter -> acceptReceiptsEmitter(emitter) }
    }

    override fun resendReceipt(transactionId: String): Completable {
        return Completable.create { emitter -> acceptResendEmitter(emitter) }
    }

    companion object {
        // Never emits
        private fun acceptReceiptsEmitter(emitter: SingleEmitter<ReceiptsResponse>) {
        }

        // Never completes
        private fun acceptResendEmitter(emitter: CompletableEmitter) {
        }
    }
}
