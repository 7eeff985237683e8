/*
 * Filters errors for a Completable chain so that only WAF errors continue: a WafError is
 * re-emitted as a failed Completable, while any other Throwable is swallowed and the chain
 * completes normally.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function
import braroZa.network.response.WafError

object TicketErrorMapper: Function<Throwable,CompletableSource> {
    override fun apply(input: Throwable): CompletableSource {
        return mapErrorToCompletable(input)
    }
    private fun mapErrorToCompletable(error: Throwable): CompletableSource {
        return if (error is WafError) {
            Completable.error(error)
        } else {
            Completable.complete()
        }
    }
}
