/*
 * Wraps a raw acknowledge-ticket JSON string in a Single that runs FetchAcknowledgeTicketParser on
 * it when subscribed, yielding a RARSResponse or an error.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import braroZa.network.response.RARSResponse

object FetchAcknowledgeTicketMapper: Function<String, SingleSource<out RARSResponse>> {
    override fun apply(input: String): SingleSource<out RARSResponse> {
        return createSingle(input)
    }
    /**
     * The parser runs inside Single.create, so nothing is parsed until subscription, and each
     * subscription parses again.
     */
    private fun createSingle(json: String): SingleSource<out RARSResponse> {
        return Single.create(FetchAcknowledgeTicketParser(json))
    }
}
