/*
 * Reports the fixed my-travel screen name to LogHandler, and must be called from a coroutine.
 */
package braroZa.fragments

import braroZa.log.LogHandler

internal class MyTravelScreenLogger {
    suspend fun logScreen() {
        LogHandler.logScreenEvent("TravelPlannerMyTravelView")
    }
}
