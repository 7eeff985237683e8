/*
 * A ServiceError that carries an integer status. noJourneys, equal to 0, is the one named status.
 */
package braroZa.viewmodels

import braroZa.network.ServiceError

class RealTimeViewModelError(val status: Int, title: String?, description: String?) :
    ServiceError(title, description) {

    companion object {
        const val noJourneys: Int = 0
    }
}
