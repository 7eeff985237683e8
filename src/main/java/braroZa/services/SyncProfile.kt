package braroZa.services

import braroZa.network.response.VippsUserDetailsResponse

/**
 * Extension form of updateVippsProfile; it suspends until that call returns.
 */
internal suspend fun TicketService.syncProfileFor(vippsUserDetailsResponse: VippsUserDetailsResponse) {
    this.updateVippsProfile(vippsUserDetailsResponse)
}
