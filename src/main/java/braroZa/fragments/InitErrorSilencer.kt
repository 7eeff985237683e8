/*
 * Gives Rx subscriptions a shared consumer that accepts any throwable and discards it without
 * logging.
 */
package braroZa.fragments

import io.reactivex.rxjava3.functions.Consumer

internal class InitErrorSilencer<T : Throwable> : Consumer<T> {

    private fun ignoreError(it: T) {
        // Do nothing.
    }

    override fun accept(t: T) {
        ignoreError(t)
    }

    companion object {

        val instance = InitErrorSilencer<Throwable>()
    }
}
