/*
 * A shared RxJava error consumer that discards every Throwable it receives, through one reusable
 * instance.
 */
package braroZa.components

import io.reactivex.rxjava3.functions.Consumer

class IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Consume error
    }

    companion object {
        val instance = IgnoreErrorConsumer()
    }
}
