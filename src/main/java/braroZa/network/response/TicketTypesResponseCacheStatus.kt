/*
 * Integer codes for ticket type reply cache states: no change, initial or cached.
 */
package braroZa.network.response

class TicketTypesResponseCacheStatus {

    companion object {

        const val NoChange = 0 // Identical response

        const val Initial = 1

        const val Cached = 2
    }
}
