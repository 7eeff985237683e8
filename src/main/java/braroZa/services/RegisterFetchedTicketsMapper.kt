/*
 * Builds an RxJava Single that turns a raw ticket-registration response body into a
 * `RARSResponse`, and implements `Function` so it can sit in a `flatMap`. A first parse into the
 * error envelope yields the response code. Codes 0 and 1 cause a second parse into `RARSResponse`,
 * which is emitted. Codes -2 and -4, and any exception during handling, send a warning alarm and
 * fail the Single; every other code fails it silently.
 */
package braroZa.services

import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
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

class RegisterFetchedTicketsMapper : Function<String, SingleSource<RARSResponse>> {
    companion object {
        /**
         * There is no per-call state, which lets a single instance be shared.
         */
        val instance = RegisterFetchedTicketsMapper()
    }

    fun createRegisterSingle(responseJson: String): SingleSource<RARSResponse> {
        // The emitter body runs on subscription; re-subscribing reparses the same body and may
        // alarm again.
        return Single.create { emitter: SingleEmitter<RARSResponse> ->
            try {
                // Read just for `responseCode`; a body with code 0 is re-read in full below.
                val response = Gson().fromJson(responseJson, RARSApiErrorResponse::class.java)
                // 0 and 1 are accepted; -2 is a WAF rejection, -4 a database transaction failure
                when (response.responseCode) {
                    0,
                    1 -> {
                        emitter.onSuccess(Gson().fromJson(responseJson, RARSResponse::class.java))
                    }

                    -2 -> {
                        LogHandler.sendAlarmToServer(
                            message = "WAF ERROR: " + responseJson,
                            alarmLevel = AlarmLevel.W,
                            forceSend = false
                        )
                        val wafError = WafError.createRarsWafError(responseJson)
                        // The rejection is published to the background service's LiveData so UI
                        // observers can react, and it is also emitted here; `postValue` can be
                        // called from a worker thread.
                        BackgroundService.getInstance().wafErrorLiveData.postValue(wafError)
                        emitter.tryOnError(wafError)
                    }

                    -4 -> {
                        LogHandler.sendAlarmToServer(
                            message = "DATABASE TRANSACTION ERROR: " + responseJson,
                            alarmLevel = AlarmLevel.W,
                            forceSend = false
                        )
                        // Code -4 yields the same decoder error as an unknown code like 5, with an
                        // added alarm.
                        emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(responseJson))
                    }

                    else -> emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(responseJson))
                }
            } catch (throwable: Exception) {
                // Covers malformed bodies from either Gson read and any exception raised inside
                // the branches.
                LogHandler.sendAlarmToServer(
                    message = "PARSE ERROR: " + "RESPONSE-String: " + responseJson + ", Message: " + throwable.message,
                    alarmLevel = AlarmLevel.W,
                    forceSend = false
                )
                // The subscriber sees only the generic localized communication error; the raw body
                // and exception message stay in the alarm.
                val header = App.getContext().getString(R.string.alert_communication_error_title)
                val body = App.getContext().getString(R.string.alert_communication_error_message)
                emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(header, body))
            }
        }
    }

    override fun apply(t: String): SingleSource<RARSResponse> {
        return createRegisterSingle(t)
    }
}
