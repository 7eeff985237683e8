/*
 * When a transaction step fails, drops the transaction id from stored storage and then forwards
 * the failure to the waiting Completable.
 */
package braroZa.services

import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.functions.Consumer
import braroZa.utils.StorageModel

class TransactionCleanupErrorHandler(
    private val transactionId: String,
    private val emitter: CompletableEmitter
) : Consumer<Throwable> {

    fun onFailure(throwable: Throwable) {
        // Runs before the error is forwarded, so the id is already gone when downstream reacts.
        StorageModel.getInstance().removeTransactionIdFromStoredList(transactionId)
        emitter.onError(throwable)
    }

    override fun accept(t: Throwable) {
        onFailure(t)
    }
}
