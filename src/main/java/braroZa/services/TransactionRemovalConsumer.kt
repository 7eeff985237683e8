/*
 * Removes the transaction id given at construction from the stored list whenever a response
 * arrives; the response content is never checked, so any emitted response triggers removal.
 */
package braroZa.services

import io.reactivex.rxjava3.functions.Consumer

import braroZa.network.response.RARSResponse
import braroZa.utils.StorageModel

internal class TransactionRemovalConsumer(private val transactionId: String) : Consumer<RARSResponse> {
    private fun handleResponse(it: RARSResponse) {
        StorageModel.getInstance().removeTransactionIdFromStoredList(transactionId)
    }

    override fun accept(t: RARSResponse) {
        handleResponse(t)
    }
}
