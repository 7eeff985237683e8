package braroZa.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs a block of database work off the main thread (Room refuses queries there). The caller
 * does not wait for it.
 */
fun databaseQuery(block: suspend () -> Unit): Job {
    return CoroutineScope(Dispatchers.IO).launch { block() }
}
