/*
 * Supplies an RxJava error consumer that silently drops every throwable it receives.
 */
package braroZa.fragments

import io.reactivex.rxjava3.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) = Unit
}
