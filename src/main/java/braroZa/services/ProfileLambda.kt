/*
 * Fetches the profile from MinSideService with the timeout given at construction and returns the
 * service's Result unchanged.
 */
package braroZa.services

import braroZa.network.Timeout
import braroZa.network.response.MinSideProfileModel

class ProfileLambda(private val service: MinSideService,private val timeout: Timeout) {

    suspend operator fun invoke(): Result<MinSideProfileModel> {
        return service.getMinSideProfile(timeout)
    }

}
