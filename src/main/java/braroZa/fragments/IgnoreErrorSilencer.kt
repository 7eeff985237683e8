/*
 * Supplies a shared, stateless error consumer for Rx subscriptions; accept drops the throwable
 * without logging or rethrowing it.
 */
package braroZa.fragments

import io.reactivex.rxjava3.functions.Consumer

/** A no-op consumer of error. */
internal class IgnoreErrorSilencer<T : Throwable> : Consumer<T> {

    private fun ignoreError(it: T) {
        // Do nothing.
    }

    override fun accept(t: T) {
        ignoreError(t)
    }

    companion object {

        val instance = IgnoreErrorSilencer<Throwable>()
    }
}
