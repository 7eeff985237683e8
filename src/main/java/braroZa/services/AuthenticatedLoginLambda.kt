/*
 * Sends the authenticated login request and turns its outcome into a Result of
 * AuthenticatedLoginResponse. invoke sends the request with the given timeout. A successful reply
 * goes through parseContent, which reads the body's response code before decoding it, while a
 * transport failure is mapped by parseFuelError. A successful response is then saved in
 * MinSideService. For failures, a removed user triggers a sync notification and profile removal,
 * registrationNeeded is returned as is, and every other failure is thrown out of invoke instead of
 * being returned.
 */
package braroZa.services

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

import braroZa.App
import braroZa.factories.RequestFactory
import braroZa.factories.ServiceFactory
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.JalderexInjector
import braroZa.network.Timeout
import braroZa.network.isJsonArray
import braroZa.network.isValidJson
import braroZa.network.parseFuelError
import braroZa.network.response.AuthenticatedLoginResponse
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RootResponseCode
import braroZa.network.response.WafError
import no.jalderex.jalderex.R

/**
 * Holds the timeout used for each login call and the service that stores the response and removes
 * the profile.
 */
class AuthenticatedLoginLambda(private val timeout: Timeout, private val service: MinSideService) {

    suspend operator fun invoke(): Result<AuthenticatedLoginResponse> {
        val request = RequestFactory.instance.authenticatedLoginRequest()
        val result = JalderexInjector.instance.networkHandler.suspendRESTRequest(request, timeout)
        // Read after the call and handed to parseFuelError together with the error, so the mapping
        // can use the request's unauthorized check.
        val fuelCheck = request.checkUnauthorized
        return when (result) {
            is com.github.kittinunf.result.Result.Success -> parseContent(result.value.content)
            is com.github.kittinunf.result.Result.Failure -> Result.failure(parseFuelError(result.error, fuelCheck))
        }.also { loginResult ->
            // Pass the login response to the service on success
            loginResult.getOrNull()?.let { loginModel ->
                service.saveLoginResponse(loginModel)
            }
            //Must check jsonException and check if user has be unregistered by RARS
            loginResult.exceptionOrNull()?.let { exception ->
                if (exception is RARSJsonDecoderError) {
                    when (exception.rarsApiErrorResponse.responseCode) {
                        // No side effect here; this failure is returned to the caller unchanged.
                        RootResponseCode.registrationNeeded -> {
                        }
                        RootResponseCode.userHasBeenRemoved -> {
                            // Observers of the sync service are told the user was removed before
                            // the local profile is deleted, and the failure is still returned.
                            ServiceFactory.syncService.emitRemovedUser(true)
                            service.removeUserProfile()
                        }
                        else -> {
                            // Any other RARS response code leaves invoke as an exception, so
                            // callers cannot rely on getting it as Result.failure.
                            throw exception
                        }
                    }
                } else {
                    // Failures of any other exception type are thrown as well.
                    throw exception
                }
            }
        }
    }

    /**
     * Decodes the body once as RARSApiErrorResponse only to read its responseCode, then picks
     * success or a typed failure from that code. Any exception raised while parsing is caught and
     * reported to the server as a warning alarm. It is then replaced by a RARSJsonParseError that
     * carries the localized communication-error title and message.
     */
    private fun parseContent(content: String): Result<AuthenticatedLoginResponse> {
        return try {
            if (isValidJson(content)) {
                val isArray = isJsonArray(content)
                val classType = if (isArray) {
                    typeOf<AuthenticatedLoginResponse>().arguments.firstOrNull()?.type?.javaType
                } else {
                    null
                }
                if (isArray && classType != null) {
                    // We got an array response
                    Result.success(
                        Gson().fromJson<Any?>(
                            content,
                            TypeToken.getParameterized(List::class.java, classType).type
                        ) as AuthenticatedLoginResponse
                    )
                } else {
                    // Fetch the RARS API error response
                    when (Gson().fromJson(
                        content,
                        RARSApiErrorResponse::class.java
                    ).responseCode) {
                        // Both OK codes decode the same content a second time, now as the full
                        // login response.
                        RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall -> {
                            Result.success(Gson().fromJson(content, AuthenticatedLoginResponse::class.java))
                        }
                        RootResponseCode.waf -> {
                            LogHandler.sendAlarmToServer(
                                message = "WAF ERROR: $content",
                                alarmLevel = AlarmLevel.W,
                                forceSend = false
                            )
                            val wafError = WafError.createRarsWafError(content)
                            // postValue can be called from any thread, so observers get the WAF
                            // error whichever thread this parse runs on.
                            BackgroundService.instance.wafErrorLiveData.postValue(wafError)
                            Result.failure(wafError)
                        }
                        // Differs from the default branch only by the alarm sent to the server.
                        RootResponseCode.databaseTransactionalFault -> {
                            LogHandler.sendAlarmToServer(
                                message = "DATABASE TRANSACTION ERROR: $content",
                                alarmLevel = AlarmLevel.W,
                                forceSend = false
                            )
                            Result.failure(
                                RARSJsonDecoderError.createRarsJsonError(
                                    jsonString = content,
                                )
                            )
                        }
                        else -> Result.failure(
                            RARSJsonDecoderError.createRarsJsonError(
                                jsonString = content,
                            )
                        )
                    }
                }
            } else {
                Result.success(content as AuthenticatedLoginResponse)
            }
        } catch (e: Exception) {
            // Log the parse error and return a communication error with user-facing texts
            LogHandler.sendAlarmToServer(
                message = "PARSE ERROR: RESPONSE-String: $content, Message: ${e.message}",
                alarmLevel = AlarmLevel.W,
                forceSend = false
            )
            Result.failure(
                RARSJsonParseError.createRarsJsonParseError(
                    App.context.getString(R.string.alert_communication_error_title),
                    App.context.getString(R.string.alert_communication_error_message)
                )
            )
        }
    }
}
