/*
 * Wraps a raw free-ticket JSON string in a Single that runs FreeTicketParser on subscription,
 * producing a PurchasePrepareResponse or an error.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import braroZa.network.response.PurchasePrepareResponse

object FreeTicketMapper: Function<String, SingleSource<out PurchasePrepareResponse>> {
    override fun apply(input: String): SingleSource<out PurchasePrepareResponse> {
        return createSingle(input)
    }
    /**
     * A fresh Single per input string; its parse work is deferred until subscription and repeats
     * on each resubscribe.
     */
    private fun createSingle(json: String): SingleSource<out PurchasePrepareResponse> {
        return Single.create(FreeTicketParser(json))
    }
}
