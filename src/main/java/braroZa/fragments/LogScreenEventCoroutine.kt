/*
 * Suspending wrapper that logs the "BuyTicketView" screen event.
 */
package braroZa.fragments

import braroZa.log.LogHandler

internal suspend fun logScreenEventCoroutine() {
	LogHandler.logScreenEvent("BuyTicketView")
}
