/*
 * Drives OAuth/OpenID sign-in, sign-out and token refresh through AppAuth, keeping a single
 * AuthState that is written to StorageModel after each change to it. Each browser or token flow
 * first fetches the issuer's discovery configuration; sign-in flows then reset authState to that
 * configuration before building their request from it, while end-session only reads the current id
 * token. Authorization and token results are merged into authState by the two update methods,
 * which both persist it. performActionWithFreshTokens gives callers a current access token and
 * retries a failed refresh a bounded number of times. getUserInfo is a separate REST call that
 * maps the response body either to user info or to typed errors.
 */
package braroZa.services

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlin.time.Duration.Companion.seconds
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import braroZa.App
import braroZa.factories.RequestFactory
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.JalderexInjector
import braroZa.network.NetworkManager
import braroZa.network.Timeout
import braroZa.network.isJsonArray
import braroZa.network.isValidJson
import braroZa.network.parseFuelError
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RootResponseCode
import braroZa.network.response.UserInfoResponse
import braroZa.network.response.WafError
import braroZa.room.entity.OAuthConfiguration
import braroZa.utils.AppCustomTabs
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.shortToken
import braroZa.utils.extensions.toStr
import no.jalderex.jalderex.R
import timber.log.Timber

/**
 * authState is mutable instance state shared by every flow below; clearAuthState and saveAuthState
 * lock on the companion's instance rather than on this object.
 */
public class AuthenticationService : IAuthenticationService {

    companion object {

        /**
         * Shared singleton, and also the lock object for clearing and saving the stored state.
         */
        public val instance: IAuthenticationService = AuthenticationService()

        /**
         * Highest try number in performActionWithRetry. Tries are counted from 1, so a refresh
         * that keeps failing runs at tries 1, 2, 3 and 4, and the error is handed to the action
         * after the fourth.
         */
        const val MAX_FRESH_TOKENS_RETRIES = 4
    }

    /**
     * Client id, redirect URI, scope, prompt and issuer URI for every request come from this
     * default configuration.
     */
    private val oAuthConfiguration = OAuthConfiguration.default

    // AppAuth's default connections are https only; a jalderex.backend setting is served over http.
    private val connectionBuilder: ConnectionBuilder = if (NetworkManager.backendOverride == null) DefaultConnectionBuilder.INSTANCE
        else ConnectionBuilder { uri -> java.net.URL(uri.toString()).openConnection() as java.net.HttpURLConnection }
    /**
     * Every AuthorizationService created here uses this configuration, so token requests go
     * through the same connection builder as discovery.
     */
    private val appAuthConfiguration = AppAuthConfiguration.Builder().setConnectionBuilder(connectionBuilder).build()
    /**
     * Discovery uses the same connection builder, so the issuer fetch follows the same backend
     * override choice; the callback gets either a configuration or an exception.
     */
    private fun fetchFromIssuer(uri: android.net.Uri, callback: AuthorizationServiceConfiguration.RetrieveConfigurationCallback) =
        AuthorizationServiceConfiguration.fetchFromIssuer(uri, callback, connectionBuilder)

    /**
     * Loaded from storage when the service is created; replaced by initAuthState and
     * clearAuthState, and changed in place by the update methods.
     */
    public override var authState: AuthState = StorageModel.instance.authState

    /**
     * Clears storage, then reads authState back from storage, so memory holds whatever
     * StorageModel now returns rather than a state built here.
     */
    public override fun clearAuthState() {
        synchronized(Companion.instance) {
            StorageModel.instance.clearAuthState()
            authState = StorageModel.instance.authState
        }
    }

    /**
     * Base authorization-code request ("code" response type) with client id, redirect URI and
     * scope; callers either add prompt and UI locales or build it unchanged.
     */
    private fun createAuthorizationRequestBuilder(serviceConfig: AuthorizationServiceConfiguration): AuthorizationRequest.Builder {
        return AuthorizationRequest.Builder(
            serviceConfig,
            oAuthConfiguration.clientId,
            "code",
            oAuthConfiguration.redirectUri
        ).setScope(oAuthConfiguration.scope)
    }

    /**
     * Calls the user info endpoint with 5 second read and overall timeouts and turns the outcome
     * into a Kotlin Result: transport failures go to parseFuelError, and a returned body is
     * classified by the branches below.
     */
    public override suspend fun getUserInfo(requestUrl: String): Result<UserInfoResponse> {
        val requestable = RequestFactory.instance.getUserInfoRequest(requestUrl = requestUrl)
        when (val response = JalderexInjector.instance.networkHandler.suspendRESTRequest(request = requestable, timeout = Timeout.Custom(timeoutRead = 5.seconds, timeout = 5.seconds))) {
            is com.github.kittinunf.result.Result.Success -> {
                val responseString = response.value.content
                try {
                    if (isValidJson(responseString).not()) {
                        return Result.success(responseString as UserInfoResponse)
                    }

                    val isArray = isJsonArray(responseString)
                    // type is non-null only when UserInfoResponse has a type argument; otherwise
                    // even an array body falls through to the response-code branch.
                    val type: Type? = if (isArray) typeOf<UserInfoResponse>().arguments.firstOrNull()?.type?.javaType else null
                    if (isArray && type != null) {
                        // Builds a List<element type> so Gson can read the array as a list before
                        // it is cast.
                        val itemType = TypeToken.getParameterized(List::class.java, type).type
                        return Result.success(Gson().fromJson<Any>(responseString, itemType) as UserInfoResponse)
                    } else {
                        // A non-array body is first read as an API error response, and its
                        // responseCode decides between a database fault, user info (codes 0 and
                        // 1), a WAF block and a decoder error.
                        val rarsApiErrorResponse = Gson().fromJson(responseString, RARSApiErrorResponse::class.java)
                        when (rarsApiErrorResponse.responseCode) {
                            // database transaction error
                            RootResponseCode.databaseTransactionalFault -> {
                                // The raw body is sent as a warning alarm without an app event,
                                // then returned as a decoder error built from the same body.
                                val cause = "DATABASE TRANSACTION ERROR: $responseString"
                                LogHandler.sendAlarmToServer(internalError = cause, level = AlarmLevel.W, shouldSendAppEvent = false)

                                val rarsJsonDecoderError = RARSJsonDecoderError.createRarsJsonError(jsonString = responseString)
                                return Result.failure(rarsJsonDecoderError)
                            }
                            // codes that still carry a user info body
                            0, 1
                            -> return Result.success(Gson().fromJson(responseString, UserInfoResponse::class.java))
                            // WAF error
                            RootResponseCode.waf -> {
                                val cause = "WAF ERROR: $responseString"
                                LogHandler.sendAlarmToServer(internalError = cause, level = AlarmLevel.W, shouldSendAppEvent = false)
                                // Besides failing this call, the WAF error is posted to
                                // BackgroundService's live data; postValue hands it to observers
                                // on the main thread.
                                return Result.failure(WafError.createRarsWafError(jsonString = responseString).apply {
                                    BackgroundService.instance.wafErrorLiveData.postValue(this)
                                })
                            }
                            else -> {
                                // any other code is a decoder error
                                val rarsJsonDecoderError = RARSJsonDecoderError.createRarsJsonError(jsonString = responseString)
                                return Result.failure(rarsJsonDecoderError)
                            }
                        }
                    }
                } catch (exception: Exception) {
                    // Any exception thrown while checking, parsing or casting the body is logged
                    // with the raw body and message, and the caller gets a generic communication
                    // error built from localized strings.
                    val cause = "PARSE ERROR: RESPONSE-String: $responseString, Message: ${exception.message}"
                    LogHandler.sendAlarmToServer(internalError = cause, level = AlarmLevel.W, shouldSendAppEvent = false)
                    val defaultErrorTitle = App.context.getString(R.string.alert_communication_error_title)
                    val defaultErrorMsg = App.context.getString(R.string.alert_communication_error_message)
                    val rarsJsonParseError = RARSJsonParseError.createRarsJsonParseError(title = defaultErrorTitle, description = defaultErrorMsg)
                    return Result.failure(rarsJsonParseError)
                }
            }

            is com.github.kittinunf.result.Result.Failure -> {
                // Network-level failures are converted by parseFuelError, which is told whether
                // this request checks for unauthorized responses.
                return Result.failure(parseFuelError(response.error, checkUnauthorized = requestable.checkUnauthorized))
            }
        }
    }

    /**
     * Returns either the browser intent or the exception raised while building it, never both.
     */
    private fun buildAuthorizationIntent(context: Context, serviceConfig: AuthorizationServiceConfiguration): Pair<Intent?, Exception?> {
        val authRequestBuilder = createAuthorizationRequestBuilder(serviceConfig)
        authRequestBuilder.setPrompt(oAuthConfiguration.prompt)
        val applicationLanguage = PrefUtil.getApplicationLangPref()
        // An empty language preference becomes "nb"; any non-empty value is passed through
        // unchanged.
        authRequestBuilder.setUiLocales(applicationLanguage.ifEmpty { "nb" })
        val authService = AuthorizationService(context, appAuthConfiguration)
        val authRequest = authRequestBuilder.build()
        val customTabsIntent = AppCustomTabs.getCustomTabsIntent(context)
        return try {
            Pair(authService.getAuthorizationRequestIntent(authRequest, customTabsIntent), null)
        } catch (ex: Exception) {
            Pair(null, ex)
        }
    }

    /**
     * Completes the browser redirect: the response or error carried by the intent is recorded in
     * authState first, then a returned code is exchanged for tokens, and the token result is
     * recorded before the callback runs.
     */
    public override fun handleAuthorizationResponse(
        context: Context,
        intent: Intent,
        callback: (tokenResponse: TokenResponse?, ex: AuthorizationException?) -> Unit,
    ) {
        val response = AuthorizationResponse.fromIntent(intent)
        val ex = AuthorizationException.fromIntent(intent)

        updateAuthStateFromResponse(response, ex)

        Timber.v("AuthorizationResponse: [${response?.jsonSerialize()}]")
        Timber.v("AuthorizationException: [${ex?.toJsonString()}]")

        if (response != null) {
            // The exchange request is built from the returned authorization code and the request
            // that produced it.
            val tokenExchangeRequest = response.createTokenExchangeRequest()
            val authService = AuthorizationService(context, appAuthConfiguration)
            // dispose releases this service once its single request has completed, before the
            // state is updated.
            authService.performTokenRequest(tokenExchangeRequest) { tokenResponse, tokenEx ->
                authService.dispose()
                updateAuthStateFromTokens(tokenResponse, tokenEx)
                if (tokenResponse != null) {
                    Timber.v("authState: [${authState.toStr()}]")
                }
                callback(tokenResponse, tokenEx)
            }
        } else {
            // With no response, only the intent's exception, which may itself be null, reaches the
            // callback and no token call is made.
            callback(null, ex)
        }
    }

    /**
     * Builds a new authState from an existing refresh token without a browser round trip:
     * discovery, reset, a placeholder authorization response, then a refresh-token grant whose
     * result is stored.
     */
    public override fun initiateAuthStateFromTokens(
        context: Context,
        accessToken: String,
        refreshToken: String,
        callback: (ex: Exception?) -> Unit,
    ) {
        fetchFromIssuer(oAuthConfiguration.issuerAuthUri) { authServiceConfig, ex ->
            if (ex != null) {
                // A discovery failure returns before authState is touched, so the stored state
                // stays as it was.
                callback(ex)
                return@fetchFromIssuer
            }
            try {
                // A null configuration without an exception throws here and is handled in the
                // catch below like any other failure, which clears the stored state.
                val config = authServiceConfig!!

                initAuthState(config)

                val authRequestBuilder = createAuthorizationRequestBuilder(config)
                // AuthState is given an authorization response so it has one to build on; the
                // placeholder code "N/A" is never exchanged, because the grant below uses the
                // refresh token.
                val authResponseBuilder =
                    AuthorizationResponse.Builder(authRequestBuilder.build()).setAuthorizationCode("N/A").build()
                updateAuthStateFromResponse(authResponseBuilder, exception = null)

                // Refresh-token grant carrying the caller's refresh token and the configured
                // scope.
                val tokenExchangeBuilder =
                    TokenRequest.Builder(config, oAuthConfiguration.clientId).setRefreshToken(refreshToken)
                        .setScope(oAuthConfiguration.scope).build()

                val authService = AuthorizationService(context, appAuthConfiguration)
                authService.performTokenRequest(tokenExchangeBuilder) { tokenResponse, tokenEx ->
                    authService.dispose()
                    updateAuthStateFromTokens(tokenResponse, tokenEx)
                    if (tokenResponse != null) {
                        Timber.v("authState: [${authState.toStr()}]")
                        callback(null)
                    } else {
                        // A failed grant is recorded through updateAuthStateFromTokens but, unlike
                        // the catch below, the stored state is not cleared.
                        callback(tokenEx)
                    }
                }
            } catch (ex: Exception) {
                // Only exceptions thrown synchronously in this block reach here; failures inside
                // the token callback arrive later and do not.
                clearAuthState()
                callback(ex)
            }
        }
    }

    /**
     * Starts interactive login by fetching discovery, resetting authState to the new configuration
     * and building the browser intent; discovery errors give a null intent with the exception.
     */
    public override fun initiateAuthorization(
        context: Context,
        callback: (intent: Intent?, ex: Exception?) -> Unit,
    ) {
        fetchFromIssuer(oAuthConfiguration.issuerAuthUri) { authServiceConfig, ex ->
            if (authServiceConfig != null) {
                // authState is reset and saved before the intent exists, so the previous session
                // is dropped even if building the intent then fails.
                initAuthState(authServiceConfig)
                buildAuthorizationIntent(context, authServiceConfig).let {
                    callback(it.first, it.second)
                }
            } else {
                callback(null, ex)
            }
        }
    }

    /**
     * Builds the browser logout intent with the current id token as a hint and the login redirect
     * URI as the post-logout target; authState is not changed here.
     */
    public override fun initiateEndSession(context: Context, callback: (intent: Intent?, ex: Throwable?) -> Unit) {
        fetchFromIssuer(oAuthConfiguration.issuerAuthUri) { serviceConfiguration, ex ->
            if (ex != null) {
                callback(null, ex)
                return@fetchFromIssuer
            }
            serviceConfiguration?.let {
                val authRequestBuilder = EndSessionRequest.Builder(it)
                    .setIdTokenHint(authState.idToken)
                    .setPostLogoutRedirectUri(oAuthConfiguration.redirectUri)
                val applicationLanguage = PrefUtil.getApplicationLangPref()
                authRequestBuilder.setUiLocales(applicationLanguage.ifEmpty { "nb" })
                val authService = AuthorizationService(context, appAuthConfiguration)
                val endSessionRequest = authRequestBuilder.build()
                val customTabsIntent = AppCustomTabs.getCustomTabsIntent(context)
                try {
                    callback(authService.getEndSessionRequestIntent(endSessionRequest, customTabsIntent), null)
                } catch (ex: Exception) {
                    callback(null, ex)
                }
                return@fetchFromIssuer
            }
            // Reached only when discovery returned neither a configuration nor an error.
            callback(null, IllegalStateException("Incomplete service configuration"))
        }
    }

    /**
     * Both must hold: AppAuth considers authState authorized, and storage marks the user fully
     * registered.
     */
    public override val isUserAuthorizedAndFullyRegistered: Boolean get() {
        return authState.isAuthorized && StorageModel.instance.isUserFullyRegistered()
    }

    /**
     * Differs from the property above only in the registration check; both are false when
     * authState is not authorized.
     */
    public override val isUserAuthorizedButNotFullyRegistered: Boolean get() {
        return authState.isAuthorized && StorageModel.instance.isUserFullyRegistered().not()
    }

    /**
     * Asks AuthState for a valid access token, refreshing if needed, with a new
     * AuthorizationService for each attempt that is disposed as soon as its callback fires.
     */
    private fun performActionWithRetry(id: Int, tryNo: Int, action: (String?, AuthorizationException?) -> Unit) {
        val authService = AuthorizationService(App.context, appAuthConfiguration)
        authState.performActionWithFreshTokens(authService) { accessToken, _, authEx ->
            authService.dispose()
            // Worked case: an error at tryNo 3 retries as tryNo 4, and an error at tryNo 4 skips
            // this branch and goes to the action.
            if (authEx != null && tryNo < MAX_FRESH_TOKENS_RETRIES) {
                Timber.v("performActionWithFreshTokens-$id: tryNo=$tryNo, ex=$authEx, error refreshing token, retrying...")
                performActionWithRetry(id, tryNo + 1, action)
                return@performActionWithFreshTokens
            }
            Timber.v("performActionWithFreshTokens-$id: tryNo=$tryNo, accessToken=${shortToken(accessToken)}, ex=$authEx")
            // Only a successful attempt is saved, since a refresh may have replaced the tokens;
            // after the last failure the action gets the error and whatever token AppAuth passed
            // back.
            if (authEx == null) {
                saveAuthState()
            }
            action(accessToken, authEx)
        }
    }

    /**
     * Every state change in this class ends here; locking on the shared instance keeps a save from
     * interleaving with a clear.
     */
    private fun saveAuthState() {
        synchronized(Companion.instance) {
            StorageModel.instance.saveAuthState(authState)
        }
    }

    public override fun performActionWithFreshTokens(id: Int, action: (String?, AuthorizationException?) -> Unit) {
        // Starting at 1 is what makes MAX_FRESH_TOKENS_RETRIES the total number of attempts; id
        // only tags the log lines.
        performActionWithRetry(id, 1, action)
    }

    /**
     * Replaces the state with an empty one for the given configuration, dropping any earlier
     * tokens, and persists it.
     */
    private fun initAuthState(serviceConfig: AuthorizationServiceConfiguration) {
        authState = AuthState(serviceConfig)
        saveAuthState()
    }

    /**
     * Merges an authorization response or error into authState, then persists the result.
     */
    private fun updateAuthStateFromResponse(response: AuthorizationResponse?, exception: AuthorizationException?) {
        authState.update(response, exception)
        saveAuthState()
    }

    /**
     * Merges a token response or error into authState and persists the result whether or not the
     * grant succeeded.
     */
    private fun updateAuthStateFromTokens(response: TokenResponse?, exception: AuthorizationException?) {
        authState.update(response, exception)
        saveAuthState()
    }
}
