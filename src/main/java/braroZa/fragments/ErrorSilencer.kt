/*
 * Provides one shared Rx error consumer that accepts any throwable and discards it without logging
 * or rethrowing.
 */
package braroZa.fragments

import io.reactivex.rxjava3.functions.Consumer

internal class ErrorSilencer<T : Throwable> : Consumer<T> {

    private fun ignoreError(it: T) {
        // Do nothing.
    }

    override fun accept(t: T) {
        ignoreError(t)
    }

    companion object {

        val instance = ErrorSilencer<Throwable>()
    }
}
