/*
 * Adapts a suspend block into a plain function: each invoke launches it as a new coroutine in
 * `scope`.
 */
package braroZa.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResumedLaunchInlined2(
    private val scope: CoroutineScope,
    private val block: suspend CoroutineScope.() -> Unit
) : () -> Unit {
    override fun invoke() {
        scope.launch { block() }
    }
}
