/*
 * Auth error with a fixed localized unauthorized title and message; its default handling logs the
 * user out with a text recording status code and source.
 */
package braroZa.services

import braroZa.App
import braroZa.factories.ServiceFactory

import no.jalderex.jalderex.R

class UnauthorizedServiceError(statusCode: Int? = null, val source: String? = null) : AuthServiceError(App.getContext().getString(R.string.alert_unauthorized_title), App.getContext().getString(R.string.alert_unauthorized_message), statusCode) {
    override fun defaultHandler() {
        // Kotlin string concatenation writes a null status code or source as the text "null".
        val message = "statusCode=" + statusCode + ", source=" + source
        ServiceFactory.getInstance().minSideService.logOutUnauthorizedUser(message)
    }
}
