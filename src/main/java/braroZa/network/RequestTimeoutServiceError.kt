/*
 * Declares a ServiceError subtype that keeps all the base defaults.
 */
package braroZa.network

class RequestTimeoutServiceError(

) : ServiceError()
