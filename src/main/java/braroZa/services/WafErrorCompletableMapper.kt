/*
 * Maps an error to a Completable: a WafError fails it again with that error, and every other
 * Throwable completes it, so downstream only WAF failures stay errors.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function
import braroZa.network.response.WafError

class WafErrorCompletableMapper private constructor() : Function<Throwable, io.reactivex.rxjava3.core.CompletableSource> {
    companion object {
        val instance = WafErrorCompletableMapper()
    }

    private fun toCompletable(error: Throwable): CompletableSource {
        return if (error is WafError) {
            Completable.error(error)
        } else {
            Completable.complete()
        }

    }

    @Throws(Exception::class)
    override fun apply(t: Throwable): CompletableSource {
        // Delegates to toCompletable, so the instance plugs into onErrorResumeNext-style
        // operators.
        return toCompletable(t)
    }

}
