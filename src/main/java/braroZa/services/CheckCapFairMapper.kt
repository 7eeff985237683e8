/*
 * Wraps a raw capped-fare JSON string in a Single that runs CheckCapFairParser on it, so the
 * parsed result or error reaches the subscriber.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import braroZa.network.response.CappedfareResponse

object CheckCapFairMapper: Function<String, SingleSource<out CappedfareResponse>> {
    override fun apply(input: String): SingleSource<out CappedfareResponse> {
        return createSingle(input)
    }
    /**
     * Single.create calls the parser on each subscription, so resubscribing parses the same string
     * again.
     */
    private fun createSingle(json: String): SingleSource<out CappedfareResponse> {
        return Single.create(CheckCapFairParser(json))
    }
}
