package braroZa.services

import io.reactivex.rxjava3.functions.Consumer

/**
 * Passed as an onError consumer, this keeps errors from reaching RxJavaPlugins and records
 * nothing.
 */
class NoOpErrorConsumer : Consumer<Throwable> {
    companion object {
        val instance = NoOpErrorConsumer()
    }

    fun handleError(throwable: Throwable) {
        // Intentionally empty: no logging or error propagation
    }

    override fun accept(t: Throwable) {
        handleError(t)
    }
}
