/*
 * Adds an OAuth bearer token to a request's headers by asking the shared authentication service
 * for fresh tokens before the request runs. Both pre-request variants log the auth state and call
 * performActionWithFreshTokens. Inside its callback they either write the token into _headers or
 * report the failure, and only then run the request callback. The suspend variant passes that
 * callback's result back to the waiting coroutine. Implementers must return the same persistent
 * map from _headers on every call, because the token is written into it rather than returned.
 */
package braroZa.network

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AuthorizationException
import braroZa.factories.ServiceFactory
import braroZa.services.UnauthorizedServiceError
import braroZa.utils.NetworkUtils
import braroZa.utils.extensions.accessTokenExpirationTime
import timber.log.Timber

@Suppress("unused")
interface IBearerTokenRequestable : IRequestable {
  val _headers: MutableMap<String, Any>

  fun logAuthState(typeAndId: String) {
    Timber.v("$typeAndId: " +
        "authState.isAuthorized: ${ServiceFactory.instance.authenticationService.authState.isAuthorized()}")
  }

  /**
   * On failure no header is added. The error is posted to the background service only when the
   * device is online and the request sets checkUnauthorized, so offline or opted-out failures are
   * just logged.
   */
  fun addBearerToken(typeAndId: String, accessToken: String?, ex: AuthorizationException?) {
    if (ex != null) {
      Timber.e("$typeAndId: performActionWithFreshTokens, addBearerToken: $ex")
      if (NetworkUtils.isInternetAvailable() && this.checkUnauthorized) {
        val errorCode = ex.code
        val error = ex.error
        val message = ex.message
        val errorDescription = ex.errorDescription

        val postAuthError= "$typeAndId: performActionWithFreshTokens, postAuthError: $ex, " +
            "$errorCode, $error $message, $errorDescription"
        ServiceFactory.instance.backgroundService.postAuthError(
            UnauthorizedServiceError(source = postAuthError)
        )
      }
    } else { // authorization completed
      Timber.v(
          "$typeAndId: performActionWithFreshTokens, addBearerToken: ${
            ServiceFactory.instance.authenticationService.authState.accessTokenExpirationTime()
          }"
      )
      // Writes into whatever map _headers returns. If it built a fresh map per call, the
      // header would be lost.
      _headers
          .put("Authorization", "Bearer $accessToken")
    }
  }

  /**
   * The request callback runs after the header step whether or not the token refresh failed, so a
   * failed refresh still sends the request, without Authorization.
   */
  override fun preRequest(id: Int, callback: () -> Unit) {
    val typeAndId = "preRequest-$id"
    logAuthState(typeAndId)

    Timber.v("$typeAndId: (1): calling performActionWithFreshTokens")
    ServiceFactory.instance.authenticationService
        .performActionWithFreshTokens(id) { accessToken, ex ->
          Timber.v("$typeAndId: (2): performActionWithFreshTokens")
          addBearerToken(typeAndId, accessToken, ex)

          Timber.v("$typeAndId: (3): callback")
          callback.invoke()
        }
  }

  /**
   * The coroutine stays suspended until the authentication service calls back. It must resume
   * exactly once, inside that callback, with the request's result.
   */
  override suspend fun suspendPreRequest(id: Int, callback: () -> Result<FuelJson, FuelError>): Result<FuelJson, FuelError> =
      suspendCoroutine { continuation ->
        val typeAndId = "suspendPreRequest-$id"
        logAuthState(typeAndId)

        Timber.v("$typeAndId: (1): calling performActionWithFreshTokens")
        ServiceFactory.instance.authenticationService
            .performActionWithFreshTokens(id) { accessToken, ex ->
              Timber.v("$typeAndId: (2): performActionWithFreshTokens")
              addBearerToken(typeAndId, accessToken, ex)

              Timber.v("$typeAndId: (3): callback")
              continuation.resume(callback.invoke())
            }
      }
}
