/*
 * Adapts TicketService.acknowledgeTicket into an RxJava Function, so each ticket GUID in a stream
 * becomes the Completable that acknowledges that ticket.
 */
package braroZa.services

import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function

class CompleteTicketMapper(private val service: TicketService) : Function<String, CompletableSource> {
    override fun apply(input: String): CompletableSource {
        return completeTicket(input)
    }
    private  fun completeTicket(ticketGuid: String): CompletableSource {
        return service.acknowledgeTicket(ticketGuid);
    }
}
