/*
 * Sign-in contract built on the AppAuth library. It exposes the AuthState, starts the
 * authorization and end-session flows whose Intents come back through callbacks, builds state from
 * a returned Intent or from existing tokens, and fetches user info as a Kotlin Result.
 */
package braroZa.services

import android.content.Context
import android.content.Intent
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import braroZa.network.response.UserInfoResponse

interface IAuthenticationService {

    val authState: AuthState

    val isUserAuthorizedAndFullyRegistered: Boolean

    val isUserAuthorizedButNotFullyRegistered: Boolean

    fun clearAuthState()

    suspend fun getUserInfo(requestUrl: String): Result<UserInfoResponse>

    fun handleAuthorizationResponse(
        context: Context,
        intent: Intent,
        callback: (tokenResponse: TokenResponse?, ex: AuthorizationException?) -> Unit,
    )

    fun initiateAuthStateFromTokens(
        context: Context,
        accessToken: String,
        refreshToken: String,
        callback: (ex: Exception?) -> Unit,
    )

    fun initiateAuthorization(context: Context, callback: (intent: Intent?, ex: Exception?) -> Unit)

    fun initiateEndSession(context: Context, callback: (intent: Intent?, ex: Throwable?) -> Unit)

    /**
     * The action receives a nullable token string and a nullable AuthorizationException.
     */
    fun performActionWithFreshTokens(id: Int, action: (String?, AuthorizationException?) -> Unit)
}
