package braroZa.services

import braroZa.network.response.VippsUserDetailsResponse

/**
 * Runs the user profile sync for the given Vipps user details.
 */
suspend fun TicketService.runUserProfileSync(userDetails: VippsUserDetailsResponse) {
    // Exceptions thrown by updateVippsProfile propagate to the caller unchanged.
    this.updateVippsProfile(userDetails)
}
