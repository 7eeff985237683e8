package braroZa.utils

import kotlinx.coroutines.Job

/**
 * Base for services that write to the database: dbUpdate runs the writes off the main thread.
 */
open class DBOperation {
    protected fun dbUpdate(block: suspend () -> Unit): Job = databaseQuery(block)
}
