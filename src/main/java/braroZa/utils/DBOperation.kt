package braroZa.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Base for services that write to the database: dbUpdate runs the writes off the main thread and
 * returns once they are done, as TicketService reads the tickets back right after (applyTicketSync).
 */
open class DBOperation {
    protected fun dbUpdate(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) { block() }
}
