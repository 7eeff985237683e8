/*
 * Decodes server JSON bodies into typed results, either as an RxJava Single from a raw string or
 * as a kotlin.Result from a Fuel response. Both paths first read the body as a
 * RARSApiErrorResponse to get its responseCode, and only the OK codes lead to a second parse into
 * the target type. A waf code raises an alarm, posts the error to the BackgroundService LiveData
 * and fails. A database transaction fault raises an alarm and fails, and any other code fails
 * without an alarm. Any exception along the way becomes a localized communication parse error, and
 * Fuel failures are handed to parseFuelError.
 */
package braroZa.network

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import java.io.StringReader
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import braroZa.App
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RootResponseCode
import braroZa.network.response.WafError
import braroZa.services.BackgroundService
import no.jalderex.jalderex.R

/**
 * Only the first token is peeked, so "[1, garbage" still counts as an array; input that makes peek
 * throw an IOException, such as an empty string, gives false.
 */
fun isJsonArray(string: String): Boolean {
    return try {
        JsonReader(StringReader(string)).use { jsonReader ->
            val firstToken = jsonReader.peek()
            firstToken == JsonToken.BEGIN_ARRAY
        }
    } catch (e: IOException) {
        false
    }
}

/**
 * Also a first-token check only: "{" alone passes, while a bare string, number or plain-text body
 * fails.
 */
fun isValidJson(string: String): Boolean {
    return try {
        JsonReader(StringReader(string)).use { jsonReader ->
            when (jsonReader.peek()) {
                JsonToken.BEGIN_ARRAY,
                JsonToken.BEGIN_OBJECT -> true
                else -> false
            }
        }
    } catch (e: IOException) {
        false
    }
}

/**
 * T is reified so that T::class.java can be handed to Gson; every outcome is signalled through the
 * emitter, never thrown.
 */
inline fun <reified T : Any> parseJson(jsonString: String): Single<T> {
    return Single.create { emitter ->
        try {
            //Parse it to see if the result is an error response from RARS
            val errorResponse = Gson().fromJson(jsonString, RARSApiErrorResponse::class.java)
            when (errorResponse.responseCode) {
                RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall -> {
                    // The same string is parsed a second time, now into the requested class.
                    emitter.onSuccess(Gson().fromJson(jsonString, T::class.java))
                }
                RootResponseCode.waf -> {
                    LogHandler.sendAlarmToServer(message = "WAF ERROR: $jsonString", alarmLevel = AlarmLevel.W, sendLogs = false)

                    val exception = WafError.createRarsWafError(jsonString)

                    // postValue lets this run off the main thread; observers get the same
                    // exception the Single fails with.
                    BackgroundService.getInstance().wafErrorLiveData.postValue(exception)

                    // tryOnError does not hand the error to the global RxJava handler if the
                    // subscriber has already disposed.
                    emitter.tryOnError(exception)
                }
                RootResponseCode.databaseTransactionalFault -> {
                    LogHandler.sendAlarmToServer(message = "DATABASE TRANSACTION ERROR: $jsonString", alarmLevel = AlarmLevel.W, sendLogs = false)

                    emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(jsonString))
                }
                else -> {
                    emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(jsonString))
                }
            }
        } catch (e: Exception) {
            // This catch also covers failures in logging or posting, and the caller sees only the
            // localized title and message, never e.message.
            LogHandler.sendAlarmToServer(message = "PARSE ERROR: RESPONSE-String: $jsonString, Message: ${e.message}", alarmLevel = AlarmLevel.W, sendLogs = false)

            emitter.tryOnError(
                RARSJsonParseError.createRarsJsonParseError(
                    App.context.getString(R.string.alert_communication_error_title),
                    App.context.getString(R.string.alert_communication_error_message)
                )
            )
        }
    }
}

/**
 * The opt-in is needed for typeOf<T>().javaType, used below for arrays.
 */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> Result<FuelJson, FuelError>.parseJsonResult(checkUnauthorized: Boolean): kotlin.Result<T> {
    when (this) {
        is Result.Success -> {
            val responseString = this.value.content
            try {
                //If its not a valid Json --> Just return the result
                return if (!isValidJson(responseString)) {
                    kotlin.Result.success(this.value.content as T)
                } else {
                    // Arrays carry no responseCode envelope, so they skip the code check; typeOf
                    // keeps type arguments, e.g. List<Item>, which T::class.java would drop.
                    if (isJsonArray(responseString)) {
                        // JSON arrays are parsed straight into the full generic type
                        kotlin.Result.success(Gson().fromJson<T>(responseString, typeOf<T>().javaType))
                    } else {
                        //Parse it to see if the result is an error response from RARS
                        val errorResponse = Gson().fromJson(responseString, RARSApiErrorResponse::class.java)
                        // This is the same dispatch as in parseJson, but the outcome is returned
                        // as a success or failure instead of emitted.
                        return when (errorResponse.responseCode) {
                            RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall -> {
                                kotlin.Result.success(Gson().fromJson(responseString, T::class.java))
                            }
                            RootResponseCode.waf -> {
                                LogHandler.sendAlarmToServer(message = "WAF ERROR: $responseString", alarmLevel = AlarmLevel.W, sendLogs = false)

                                val exception = WafError.createRarsWafError(responseString)

                                BackgroundService.getInstance().wafErrorLiveData.postValue(exception)

                                kotlin.Result.failure(exception)
                            }
                            RootResponseCode.databaseTransactionalFault -> {
                                LogHandler.sendAlarmToServer(message = "DATABASE TRANSACTION ERROR: $responseString", alarmLevel = AlarmLevel.W, sendLogs = false)

                                kotlin.Result.failure(RARSJsonDecoderError.createRarsJsonError(responseString))
                            }
                            else -> {
                                kotlin.Result.failure(RARSJsonDecoderError.createRarsJsonError(responseString))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogHandler.sendAlarmToServer(message = "PARSE ERROR: RESPONSE-String: $responseString, Message: ${e.message}", alarmLevel = AlarmLevel.W, sendLogs = false)

                return kotlin.Result.failure(
                    RARSJsonParseError.createRarsJsonParseError(
                        App.context.getString(R.string.alert_communication_error_title),
                        App.context.getString(R.string.alert_communication_error_message)
                    )
                )
            }
        }
        is Result.Failure -> {
            // HTTP and network failures are mapped by parseFuelError, and checkUnauthorized is
            // passed on so that a 401 can trigger the auth-error post.
            return kotlin.Result.failure(parseFuelError(error, checkUnauthorized))
        }
    }
}
