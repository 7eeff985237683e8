/*
 * Turns a JSON error body into a ServiceError, filling gaps from the HTTP response.
 */
package braroZa.network

import com.google.gson.Gson

data class ApiServiceError(
        override val title: String? = null,
        override val description: String? = null,
        val responseCode: ResponseCode,
        override val statusCode: Int? = null
) : ServiceError(title, description, statusCode) {
    companion object {
        /**
         * Body values win over the arguments: with no status in the body, statusCode 503 is kept,
         * and with no responseCode, UNKNOWN is used.
         */
        fun parseError(jsonString: String?, statusCode: Int): ApiServiceError {
            val gson = Gson()
            val error = gson.fromJson(jsonString, ApiError::class.java)
            return ApiServiceError(
                    title = error.title,
                    description = error.detail,
                    responseCode = error.responseCode ?: ResponseCode.UNKNOWN,
                    statusCode = error.status ?: statusCode
            )
        }
    }
}
