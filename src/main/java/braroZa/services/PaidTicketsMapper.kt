/*
 * Wraps a raw active-tickets JSON string in a Single that runs PaidTicketsParser on subscription,
 * producing an ActiveTicketsResponse or an error.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import braroZa.network.response.ActiveTicketsResponse

object PaidTicketsMapper: Function<String,SingleSource<out ActiveTicketsResponse>> {
    override fun apply(input: String): SingleSource<out ActiveTicketsResponse> {
        return createSingle(input)
    }
    /**
     * Single.create defers PaidTicketsParser until subscription, so each subscriber triggers its
     * own parse of the same JSON.
     */
    private fun createSingle(json: String): SingleSource<out ActiveTicketsResponse> {
        return Single.create(PaidTicketsParser(json))
    }
}
