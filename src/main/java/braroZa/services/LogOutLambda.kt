/*
 * Logs the user profile out remotely through MinSideService, always with a ten-second timeout.
 */
package braroZa.services

import braroZa.network.Timeout

class LogOutLambda(private val service: MinSideService) {

    suspend operator fun invoke() {
        service.logOutUserProfileRemote(Timeout.TenSeconds)
    }

}
