/*
 * Declares receipt access: a Single that fetches receipts for a Long cut-off date, and a
 * Completable that resends one receipt by transaction id.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import braroZa.network.response.ReceiptsResponse

interface IReceiptService {

    fun getReceipts(cutOffDate: Long): Single<ReceiptsResponse>

    fun resendReceipt(transactionId: String): Completable
}
