/*
 * Service error that carries the card registration details response it was created with.
 */
package braroZa.services

import braroZa.network.ServiceError
import braroZa.network.response.CidsCardRegistrationDetailsResponse

public class CidsCardRegistrationServiceError(public val response: CidsCardRegistrationDetailsResponse) : ServiceError() {

}
