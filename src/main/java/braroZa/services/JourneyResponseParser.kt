/*
 * Lets a raw journey response string be used in flatMap by wrapping it in a Single. Parsing runs
 * only on subscription, and the shared instance keeps no state.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import braroZa.network.response.RealTimeResponse

class JourneyResponseParser : Function<String, SingleSource<out RealTimeResponse>> {

    companion object {
        val instance = JourneyResponseParser()
    }

    override fun apply(responseString: String): SingleSource<out RealTimeResponse> =
        Single.create(JourneyJsonSingle(responseString))
}
