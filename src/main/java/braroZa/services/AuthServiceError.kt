/*
 * Abstract service error for authentication failures; every subclass must supply its own default
 * handler.
 */
package braroZa.services

import braroZa.network.ServiceError

abstract class AuthServiceError(title: String, description: String, statusCode: Int? = null) : ServiceError(title, description, statusCode) {

    public abstract fun defaultHandler()
}
