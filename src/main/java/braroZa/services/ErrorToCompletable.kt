/*
 * Turns any `Throwable` into a Completable that completes at once. Used as a resume function, it
 * drops the error so downstream sees plain completion.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function

class ErrorToCompletable : Function<Throwable, CompletableSource> {
    companion object {
        val instance = ErrorToCompletable()
    }

    fun completeOnError(throwable: Throwable): CompletableSource {
        // Return an empty completable to ignore the error
        return Completable.complete()
    }

    override fun apply(t: Throwable): CompletableSource {
        return completeOnError(t)
    }
}
