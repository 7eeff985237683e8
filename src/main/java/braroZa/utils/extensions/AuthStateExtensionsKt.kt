/*
 * Builds readable debug strings for an AppAuth AuthState, showing expiry both as raw millis and
 * formatted, and cutting tokens down to their ends.
 */
package braroZa.utils.extensions

import net.openid.appauth.AuthState
import braroZa.utils.DateTimeUtil

fun AuthState.accessTokenExpirationTime() : String = "AuthState:\n" +
        "isAuthorized = ${this.isAuthorized}\n" +
        "accessTokenExpirationTime:\n" +
        "    (Long)   = ${this.accessTokenExpirationTime}\n" +
        "    (String) = ${DateTimeUtil.getDateTimeString(this.accessTokenExpirationTime ?: 0)}\n" +
        "needsTokenRefresh = ${this.needsTokenRefresh}"

/**
 * A null token gives "null" and an empty one gives "". Otherwise the result is the first and last
 * 10 characters; for example, "abcdefghijklmno" becomes "abcdefghij...fghijklmno", where the two
 * pieces overlap.
 */
fun shortToken(token: String?): String {
    val displayLen = 10
    return if (token.isNullOrEmpty())
        token ?: "null" // NOTE: null is printed out as 'null'
    else
        "${token.take(displayLen)}...${token.takeLast(displayLen)}"
}

fun AuthState.toStr(): String {
    return "AuthState(" +
            "isAuthorized=${this.isAuthorized}, " +
            "accessToken=${shortToken(this.accessToken)}, " +
            "accessTokenExpirationTime=${this.accessTokenExpirationTime}, " +
            "accessTokenExpirationTime(String)=${DateTimeUtil.getDateTimeString(this.accessTokenExpirationTime ?: 0)}, " +
            "refreshToken=${shortToken(this.refreshToken)}, " +
            "scope=${this.scope}, " +
            "scopeSet=${this.scopeSet}, " +
            "needsTokenRefresh=${this.needsTokenRefresh}, " +
            "idToken=${shortToken(this.idToken)}" +
            ")"
}
