/*
 * Each function appends the ticket id and an action path to one debug base url; validateTicket
 * also adds remove as a true or false query value.
 */
package braroZa.services

/**
 * Builds the urls of the debug ticket calls.
 */
object DebugServiceApi {

    private const val baseUrl = "https://mb.railservice.example/api/mobile/debug/ticket"

    fun reopenTicket(ticketId: String): String = "$baseUrl/$ticketId/reopen"

    fun validateTicket(ticketId: String, remove: Boolean): String = "$baseUrl/$ticketId/validate?remove=$remove"

    fun offlineValidateTicket(ticketId: String): String = "$baseUrl/$ticketId/offlinevalidate"
}
