/*
 * Builds a ServiceError from backend error JSON, keeping the backend's type and traceId as well.
 */
package braroZa.network

import com.google.gson.Gson

data class BackendServiceError(
    val type: String,
    override val title: String,
    override val description: String,
    override val statusCode: Int? = null,
    val traceId: String
) : ServiceError(title, description, statusCode) {
    companion object {
        fun createError(jsonString: String?): BackendServiceError {
            val e = Gson().fromJson(jsonString, BackendError::class.java)
            // Null or empty input gives a null parse, so the strings become empty and statusCode
            // becomes null; detail maps to description.
            return BackendServiceError(e?.type ?: "", e?.title ?: "", e?.detail ?: "", e?.status, e?.traceId ?: "")
        }
    }
}
