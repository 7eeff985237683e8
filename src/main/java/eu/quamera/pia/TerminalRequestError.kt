/*
 * Lists, as parcelable cases, how a terminal request can fail: a network throwable, a rejected
 * request with its code and raw body, an error inside the response, or an unexpected redirect URL.
 */
package eu.quamera.pia

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class TerminalRequestError : Parcelable {

    @Parcelize
    data class Networking(val error: Throwable) : TerminalRequestError()

    @Parcelize
    data class BadRequest(val errorCode: Int, val rawResponse: String) : TerminalRequestError()

    @Parcelize
    data class ResponseContainsError(val response: String) : TerminalRequestError()

    /**
     * rawResponse is private, so callers cannot read it, yet it still takes part in parceling,
     * equals and toString.
     */
    @Parcelize
    data class UnrecognizedRedirectURL(
        val redirectURL: Uri,
        val expectedRedirectURL: String,
        private val rawResponse: String
    ) : TerminalRequestError()
}
