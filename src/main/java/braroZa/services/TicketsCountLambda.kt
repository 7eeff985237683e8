/*
 * Fetches the ticket count as a string from MinSideService, using the timeout fixed at
 * construction.
 */
package braroZa.services

import braroZa.network.Timeout

class TicketsCountLambda(private val service: MinSideService,private val timeout: Timeout) {

    suspend operator fun invoke(): Result<String> {
        return service.getMinSideTicketsCount(timeout)
    }

}
