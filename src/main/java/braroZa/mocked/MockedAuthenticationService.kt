/*
 * Answers every IAuthenticationService query with fixed results: both registration checks report
 * true, user info succeeds with empty fields, and each read of authState builds a new default
 * AuthState. Of the methods that take a callback, only initiateAuthStateFromTokens calls it, so
 * flows waiting on the other callbacks never resume.
 */
package braroZa.mocked

import android.content.Context
import android.content.Intent
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import braroZa.network.response.UserInfoResponse
import braroZa.services.IAuthenticationService

class MockedAuthenticationService: IAuthenticationService {

    override val isUserAuthorizedAndFullyRegistered: Boolean
        get() = true

    /**
     * Returns true together with the property above, so callers branching on either check see the
     * user as authorized.
     */
    override val isUserAuthorizedButNotFullyRegistered: Boolean
        get() = true

    override fun clearAuthState() {
    }

    override val authState: AuthState get() {
        return AuthState()
    }

    override suspend fun getUserInfo(requestUrl: String): Result<UserInfoResponse> {
        return Result.success(UserInfoResponse("","",true,""))
    }

    override fun handleAuthorizationResponse(
        context: Context,
        intent: Intent,
        callback: (authResponse: TokenResponse?, ex: AuthorizationException?) -> Unit,
    ) {
    }

    override fun initiateAuthStateFromTokens(
        context: Context,
        accessToken: String,
        refreshToken: String,
        callback: (e: Exception?) -> Unit,
    ) {
        // Reports success synchronously with a null exception and ignores both tokens.
        callback(null)
    }

    override fun initiateAuthorization(context: Context, callback: (authIntent: Intent?, exception: Exception?) -> Unit) {
    }

    override fun initiateEndSession(
        context: Context,
        callback: (logoutIntent: Intent?, exception: Throwable?) -> Unit,
    ) {
    }

    override fun performActionWithFreshTokens(
        id: Int,
        action: (freshAccessToken: String?, exception: AuthorizationException?) -> Unit,
    ) {
    }
}
