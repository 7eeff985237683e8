/*
 * Reports the fixed list-view screen name to LogHandler, and must be called from a coroutine.
 */
package braroZa.fragments

import braroZa.log.LogHandler

internal class ListScreenLogger {
    suspend fun logScreen() {
        LogHandler.logScreenEvent("TravelPlannerListView")
    }
}
