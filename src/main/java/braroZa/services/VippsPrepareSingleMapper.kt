/*
 * Builds an RxJava Single that turns a raw Vipps-prepare response body into a
 * `VippsPrepareResponse`; as a `Function`, it plugs into `flatMap`. The body is first read as the
 * common error envelope to get its response code. Codes 0 and 1 are re-read as the prepare type
 * and emitted as success. Codes -2 and -4, and any exception, raise a warning alarm and fail the
 * Single, while other codes fail it without an alarm.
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
import braroZa.network.response.VippsPrepareResponse
import braroZa.network.response.WafError
import no.jalderex.jalderex.R

class VippsPrepareSingleMapper : Function<String, SingleSource<VippsPrepareResponse>> {
    companion object {
        /**
         * The mapper is stateless, so all callers can share this instance.
         */
        val instance = VippsPrepareSingleMapper()
    }

    fun createVippsSingle(responseJson: String): SingleSource<VippsPrepareResponse> {
        // Parsing is deferred to subscription time, so each subscriber triggers its own parse and
        // alarms.
        return Single.create { emitter: SingleEmitter<VippsPrepareResponse> ->
            try {
                // The envelope gives the code that selects the branch; it holds none of the Vipps
                // fields.
                val response = Gson().fromJson(responseJson, RARSApiErrorResponse::class.java)
                // 0 and 1 are accepted; -2 is a WAF rejection, -4 a database transaction failure
                when (response.responseCode) {
                    0,
                    1 -> {
                        emitter.onSuccess(Gson().fromJson(responseJson, VippsPrepareResponse::class.java))
                    }

                    -2 -> {
                        LogHandler.sendAlarmToServer(
                            message = "WAF ERROR: " + responseJson,
                            alarmLevel = AlarmLevel.W,
                            forceSend = false
                        )
                        val wafError = WafError.createRarsWafError(responseJson)
                        // Posting to the background service's LiveData lets observers elsewhere
                        // handle the WAF rejection. The same error also ends this Single.
                        BackgroundService.getInstance().wafErrorLiveData.postValue(wafError)
                        emitter.tryOnError(wafError)
                    }

                    -4 -> {
                        LogHandler.sendAlarmToServer(
                            message = "DATABASE TRANSACTION ERROR: " + responseJson,
                            alarmLevel = AlarmLevel.W,
                            forceSend = false
                        )
                        // Code -4 ends in the same decoder error as an unlisted code such as 2;
                        // the extra alarm is what distinguishes it.
                        emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(responseJson))
                    }

                    else -> emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(responseJson))
                }
            } catch (ex: Exception) {
                // Reached on a Gson parse failure or any exception from the branches above.
                LogHandler.sendAlarmToServer(
                    message = "PARSE ERROR: " + "RESPONSE-String: " + responseJson + ", Message: " + ex.message,
                    alarmLevel = AlarmLevel.W,
                    forceSend = false
                )
                // The error emitted to the subscriber uses generic localized strings; the
                // exception details appear only in the alarm.
                val header = App.getContext().getString(R.string.alert_communication_error_title)
                val body = App.getContext().getString(R.string.alert_communication_error_message)
                emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(header, body))
            }
        }
    }

    override fun apply(t: String): SingleSource<VippsPrepareResponse> {
        return createVippsSingle(t)
    }
}
