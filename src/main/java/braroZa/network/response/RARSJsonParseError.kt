/*
 * ServiceError carrying only a title and description; its factory takes non-null strings and
 * returns the error typed as Throwable.
 */
package braroZa.network.response

import braroZa.network.ServiceError

class RARSJsonParseError(title: String?, description: String?) : ServiceError(
    title, description
) {
    companion object {
        fun createRarsJsonParseError(title: String, description: String): Throwable {
            return RARSJsonParseError(
                title,
                description
            )
        }
    }
}
