/*
 * Deletes one stored card with a DELETE to the base URL plus /cards/ and the card identifier, with
 * user set to null.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.room.entity.User

class DeleteCardRequest(val cardIdentifier: String) : BaseCidsRequest() {
    override val method: Method
        get() = Method.DELETE
    override val user: User?
        get() = null
    override val url: String
        get() = baseUrl + "/cards/$cardIdentifier"
}
