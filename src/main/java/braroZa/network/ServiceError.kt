/*
 * Turns Fuel failures into ServiceError throwables whose title and description default to
 * localized communication-error strings. A 401 with checkUnauthorized set becomes an
 * UnauthorizedServiceError posted to the background service. Otherwise a non-empty body is parsed
 * as an API error, falling back to the raw text, and an empty body uses the Fuel message.
 */
package braroZa.network

import com.github.kittinunf.fuel.core.FuelError
import braroZa.App
import braroZa.factories.ServiceFactory
import braroZa.services.UnauthorizedServiceError
import no.jalderex.jalderex.R

fun parseFuelError(fuelError: FuelError, checkUnauthorized: Boolean = false): ServiceError {
    val response = fuelError.response
    val resultCode = response.statusCode
    val resultString = response.body().asString("text/plain")

    // Without the flag, a 401 falls through to the body handling like any other status.
    if (checkUnauthorized && resultCode == 401) {
        val error = UnauthorizedServiceError(resultCode, response.url.path)
        ServiceFactory.getInstance().backgroundService.postAuthError(error)
        return error
    }

    // Both an empty string and the literal "(empty)" are treated as having no body.
    return if (resultString.isNotEmpty() && resultString != "(empty)") {
        try {
            ApiServiceError.parseError(resultString, resultCode)
        } catch (e: Exception) {
            // If the body cannot be parsed as an API error, the raw text becomes the description
            // and the status code is kept.
            ServiceError(description = resultString, statusCode = resultCode)
        }
    } else {
        ServiceError(description = fuelError.message.toString(), statusCode = resultCode)
    }
}

/**
 * The Throwable message is taken from the description constructor argument.
 */
open class ServiceError(
    open val title: String? = DEFAULT_COMMUNICATION_ERROR_TITLE,
    open val description: String? = DEFAULT_COMMUNICATION_ERROR_MESSAGE,
    open val statusCode: Int? = null,
    cause: Throwable? = null,
) : Throwable(
    message = description,
    cause = cause
) {
    companion object {

        fun createStandardCommunicationError(): Throwable = ServiceError(DEFAULT_COMMUNICATION_ERROR_TITLE, DEFAULT_COMMUNICATION_ERROR_MESSAGE)

        /**
         * These getters read the resources on every access rather than storing a value.
         */
        val DEFAULT_COMMUNICATION_ERROR_TITLE: String
            get() = App.context.getString(R.string.alert_communication_error_title)

        val DEFAULT_COMMUNICATION_ERROR_MESSAGE: String
            get() = App.context.getString(R.string.alert_communication_error_message)
    }
}
