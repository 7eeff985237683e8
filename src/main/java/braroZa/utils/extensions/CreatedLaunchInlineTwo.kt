/*
 * Launches a coroutine in the stored scope and runs the block there via CreatedLaunchBlockTwo,
 * with the launched coroutine as receiver; invoke returns without waiting.
 */
package braroZa.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CreatedLaunchInlineTwo(private val scope: CoroutineScope, private val block: suspend CoroutineScope.() -> Unit) {

    operator fun invoke() {
        scope.launch {
            CreatedLaunchBlockTwo(this, block).run {
                invoke()
            }
        }
    }

}
