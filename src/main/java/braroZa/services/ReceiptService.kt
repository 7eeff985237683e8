/*
 * Fetches receipts and asks the server to resend one. Each call sends a request and turns the raw
 * response string into a typed result or error through the receipt parsers.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import braroZa.factories.RequestFactory
import braroZa.network.JalderexInjector
import braroZa.network.response.ReceiptsResponse

class ReceiptService : IReceiptService {

    override fun getReceipts(cutOffDate: Long): Single<ReceiptsResponse> {
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.getReceiptsRequest(cutOffDate)
        )
            .flatMap(ReceiptsResponseParser.instance)
    }

    /**
     * ignoreElement drops the parsed RARSResponse. Callers learn only whether the resend completed
     * or which server or parse error occurred.
     */
    override fun resendReceipt(transactionId: String): Completable {
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
            RequestFactory.instance.resendReceiptRequest(transactionId = transactionId)
        )
            .flatMap(ResendReceiptResponseParser.instance)
            .ignoreElement()
    }
}
