/*
 * Service error that carries an integer status next to the title and description passed to
 * ServiceError, with two status values kept in the companion.
 */
package braroZa.services

import braroZa.network.ServiceError

class MinSideServiceError(val status: Int,
                          title: String?,
                          description: String?) : ServiceError(title, description) {

    companion object{
        const val NO_USER_FOUND = -1
        const val UPDATE_EMAIL = 2
    }
}
