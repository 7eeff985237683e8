/*
 * Used as an error callback: any Throwable it receives makes it remove the transactionId it was
 * built with from StorageModel's stored transaction list.
 */
package braroZa.services

import io.reactivex.rxjava3.functions.Consumer
import braroZa.utils.StorageModel

class RemoveStoredTransactionConsumer(val transactionId: String) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(t: Throwable) {
        removeStoredTransaction(t)
    }

    private fun removeStoredTransaction(it: Throwable) {
        StorageModel.getInstance().removeTransactionIdFromStoredList(transactionId)
    }
}
