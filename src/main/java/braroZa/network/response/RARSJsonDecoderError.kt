/*
 * Wraps a parsed RARSApiErrorResponse in a ServiceError whose title and description are its
 * endUserHeader and endUserMessage.
 */
package braroZa.network.response

import com.google.gson.Gson
import braroZa.network.ServiceError

class RARSJsonDecoderError(
    val rarsApiErrorResponse: RARSApiErrorResponse,
    title: String?, description: String?
) :
    ServiceError(title, description) {
    companion object {
        fun createRarsJsonError(jsonString: String?): Throwable {
            // The !! throws NullPointerException when Gson returns null, as it does for null or
            // empty input.
            val rarsApiErrorResponse =
                Gson().fromJson(jsonString, RARSApiErrorResponse::class.java)!!
            return RARSJsonDecoderError(
                rarsApiErrorResponse,
                rarsApiErrorResponse.endUserHeader,
                rarsApiErrorResponse.endUserMessage
            )
        }
    }
}
