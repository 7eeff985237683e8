/*
 * Integer ticket status codes 0 to 5 as sent in sync replies; TicketSyncModel turns them into
 * remove and used flags.
 */
package braroZa.network.response

class TicketStatus {
    companion object {
        const val Open = 0
        const val Invalidated = 1
        const val NoUsagesLeftShow = 2
        const val NoUsagesLeftRemove = 3
        const val Added = 4
        const val Removed = 5
    }
}
