package no.jalderex.jalderex.uilib.extensions

/**
 * This class is used as an extension to prevent rapid-fire calls on a single action.
 *
 * @param intervalMs Minimum time needed between two different calls
 */
class Debouncer(private val intervalMs: Long = 1000L) {

    private var lastRunMillis: Long = 0

    fun run(action: () -> Unit) {
        val currentTime = System.currentTimeMillis()

        // Strict comparison, so with 1000 ms a call exactly 1000 ms after the last run is dropped
        // and one at 1001 ms runs.
        if (currentTime - lastRunMillis > intervalMs) {
            lastRunMillis = currentTime
            action()
        }
    }
}
