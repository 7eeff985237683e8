/*
 * Turns a raw server response string into a Single that either emits a parsed RARSResponse or
 * fails with a typed error. Gson reads the string twice: first as RARSApiErrorResponse to get
 * responseCode, then, only for codes 0 or 1, as the full RARSResponse. Code -2 sends a server
 * alarm, posts a WafError to BackgroundService's live data and fails with it. Code -4 sends an
 * alarm and fails with a decoder error, and any other code fails with that same error without an
 * alarm.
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
import braroZa.network.response.WafError
import no.jalderex.jalderex.R

class CancelPaymentParser private constructor() : Function<String, SingleSource<out RARSResponse>> {
    override fun apply(t: String): SingleSource<out RARSResponse> {
        return parse(t)
    }

    companion object {
        /**
         * Shared instance; the private constructor keeps others from being made, and parse keeps
         * no state between calls, so one object serves every stream.
         */
        val instance = CancelPaymentParser()
    }

    fun parse(it: String): SingleSource<out RARSResponse> {
        // Nothing is decoded until subscription, and each new subscriber runs the whole decode
        // again, alarms included.
        return Single.create ret@{ emitter ->

            try {
                val errorResponse = Gson().fromJson(it, RARSApiErrorResponse::class.java)
                // Response codes 0 and 1 mean success
                if (errorResponse.responseCode == 0 || errorResponse.responseCode == 1) {
                    val response = Gson().fromJson(it, RARSResponse::class.java)
                    emitter.onSuccess(response)
                    return@ret
                }

                if (errorResponse.responseCode == -2) {
                    LogHandler.sendAlarmToServer(
                        null, null,
                        "WAF ERROR: $it", AlarmLevel.W, false
                    )

                    val wafError = WafError.createRarsWafError(it)
                    BackgroundService.getInstance().wafErrorLiveData.postValue(wafError)
                    // If the subscriber has already disposed, tryOnError drops the error instead
                    // of passing it to RxJava's global error handler.
                    emitter.tryOnError(wafError)
                    return@ret
                }

                if (errorResponse.responseCode == -4){
                    LogHandler.sendAlarmToServer(
                        null, null,
                        "DATABASE TRANSACTION ERROR: $it", AlarmLevel.W, false
                    )
                    emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(it))
                    return@ret
                }

                emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(it))
            } catch (ex: Exception) {
                LogHandler.sendAlarmToServer(
                    null, null,
                    "PARSE ERROR: RESPONSE-String: $it, Message: ${ex.message}", AlarmLevel.W, false
                )
                val title = App.context.getString(R.string.alert_communication_error_title)
                val message = App.context.getString(R.string.alert_communication_error_message)
                // Any exception from the try block ends here, such as malformed JSON, and becomes
                // a generic communication error built from string resources.
                emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(title, message))
            }
        }
    }
}
