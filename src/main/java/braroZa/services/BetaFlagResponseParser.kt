/*
 * Turns a raw response string into a Single of RARSResponse, for use as a flatMap step. The string
 * is first decoded as RARSApiErrorResponse only to read its responseCode. The two OK codes decode
 * it again as RARSResponse and succeed. The WAF and database-transaction codes log an alarm and
 * fail, and the WAF case also posts the error to BackgroundService. Any other code fails with a
 * decoder error, and any exception while decoding or handling fails with a localized
 * communication-error parse error.
 */
package braroZa.services

import com.google.gson.Gson

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import braroZa.App
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RARSResponse
import braroZa.network.response.RootResponseCode
import braroZa.network.response.WafError

import no.jalderex.jalderex.R

class BetaFlagResponseParser : Function<String, SingleSource<RARSResponse>> {

    override fun apply(t: String): SingleSource<RARSResponse> {
        return Single.create {
            try {
                val success = Gson().fromJson(t, RARSApiErrorResponse::class.java)
                // 0 and 1 are accepted as success, -2 is a WAF error, -4 a database transaction error
                when (success.responseCode) {
                    RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall -> {
                        val responseString = Gson().fromJson(t, RARSResponse::class.java)
                        it.onSuccess(responseString)
                    }

                    RootResponseCode.waf -> {
                        val message = "WAF ERROR: $t"
                        LogHandler.sendAlarmToServer(message = message, alarmLevel = AlarmLevel.W, forceSend = false)
                        val error = WafError.createRarsWafError(t)
                        // postValue lets observers of wafErrorLiveData receive the error even when
                        // this runs off the main thread.
                        BackgroundService.instance.wafErrorLiveData.postValue(error)
                        // tryOnError rather than onError, so an already-disposed subscriber does
                        // not send the error to the RxJava global error handler.
                        it.tryOnError(error)
                    }

                    RootResponseCode.databaseTransactionalFault -> {
                        val message = "DATABASE TRANSACTION ERROR: $t"
                        LogHandler.sendAlarmToServer(message = message, alarmLevel = AlarmLevel.W, forceSend = false)
                        it.tryOnError(RARSJsonDecoderError.createRarsJsonError(t))
                    }
                    else -> it.tryOnError(RARSJsonDecoderError.createRarsJsonError(t))
                }
            } catch (exception: Exception) {
                val message = "PARSE ERROR: RESPONSE-String: $t, Message: ${exception.message}"
                LogHandler.sendAlarmToServer(message = message, alarmLevel = AlarmLevel.W, forceSend = false)
                val title = App.context.getString(R.string.alert_communication_error_title)
                val errorMessage = App.context.getString(R.string.alert_communication_error_message)
                it.tryOnError(RARSJsonParseError.createRarsJsonParseError(title, errorMessage))
            }
        }
    }

    companion object {
        /**
         * Shared instance with no fields, passed directly to flatMap by RegisterService.
         */
        val instance: BetaFlagResponseParser = BetaFlagResponseParser()
    }
}
