package braroZa.services

import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumer that discards every `Throwable` it gets; the shared instance can serve as a do-nothing
 * error callback.
 */
class SilentErrorConsumer : Consumer<Throwable> {
    companion object {
        val instance = SilentErrorConsumer()
    }

    fun handleError(throwable: Throwable) {
        // Intentionally empty: ignore errors
    }

    override fun accept(t: Throwable) {
        handleError(t)
    }
}
