/*
 * Collects the stored flow into the stored collector, suspending the caller until the flow
 * completes or throws.
 */
package braroZa.utils.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowCollectFirst<T>(private val flow: Flow<T>, private val collector: FlowCollector<T>) {
    suspend operator fun invoke() {
        flow.collect(collector)
    }
}
