/*
 * Wraps each raw receipts response string in a Single so it can be passed to flatMap. Parsing runs
 * only on subscription, and the shared instance keeps no state.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import braroZa.network.response.ReceiptsResponse

class ReceiptsResponseParser : Function<String, SingleSource<out ReceiptsResponse>> {

    override fun apply(responseString: String): SingleSource<out ReceiptsResponse> =
        Single.create(ReceiptsJsonSingle(responseString))

    companion object {
        val instance = ReceiptsResponseParser()
    }
}
