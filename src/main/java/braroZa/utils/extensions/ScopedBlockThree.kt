/*
 * Runs the stored suspend block with the stored scope as receiver, inside the caller's coroutine
 * rather than a new one.
 */
package braroZa.utils.extensions

import kotlinx.coroutines.CoroutineScope

class ScopedBlockThree(private val scope: CoroutineScope, private val block: suspend CoroutineScope.() -> Unit) {
    suspend operator fun invoke() {
        scope.block()
    }
}
