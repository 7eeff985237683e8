/*
 * Wraps each raw resend-receipt response string in a Single so it can be passed to flatMap.
 * Parsing runs only on subscription, and the shared instance keeps no state.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import braroZa.network.response.RARSResponse

class ResendReceiptResponseParser : Function<String, SingleSource<out RARSResponse>> {

    override fun apply(responseString: String): SingleSource<out RARSResponse> =
        Single.create(ResendReceiptJsonSingle(responseString))

    companion object {
        val instance = ResendReceiptResponseParser()
    }
}
