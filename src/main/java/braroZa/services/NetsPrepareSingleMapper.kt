/*
 * Builds an RxJava Single that turns a raw Nets-prepare response body into a
 * `PurchaseNetsPrepareResponse`; the class implements `Function`, so it fits `flatMap`. The body
 * is parsed as a generic error envelope to read its response code. Only codes 0 and 1 trigger a
 * second parse into the prepare type and a success. Codes -2 and -4, and any thrown exception,
 * first send a warning alarm and then fail the Single; unknown codes fail it with no alarm.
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
import braroZa.network.response.PurchaseNetsPrepareResponse
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.WafError
import no.jalderex.jalderex.R

class NetsPrepareSingleMapper : Function<String, SingleSource<PurchaseNetsPrepareResponse>> {
    companion object {
        /**
         * A shared instance; there are no fields, so reusing it across chains carries nothing
         * over.
         */
        val instance = NetsPrepareSingleMapper()
    }

    fun createPrepareSingle(responseJson: String): SingleSource<PurchaseNetsPrepareResponse> {
        // Nothing is parsed until someone subscribes, and each new subscription repeats the
        // parsing and any alarm.
        return Single.create { emitter: SingleEmitter<PurchaseNetsPrepareResponse> ->
            try {
                // The envelope read supplies only `responseCode`; the full prepare fields are read
                // later, for codes 0 and 1 only.
                val response = Gson().fromJson(responseJson, RARSApiErrorResponse::class.java)
                // 0 and 1 are accepted; -2 is a WAF rejection, -4 a database transaction failure
                when (response.responseCode) {
                    0,
                    1 -> {
                        emitter.onSuccess(Gson().fromJson(responseJson, PurchaseNetsPrepareResponse::class.java))
                    }

                    -2 -> {
                        LogHandler.sendAlarmToServer(
                            message = "WAF ERROR: " + responseJson,
                            alarmLevel = AlarmLevel.W,
                            forceSend = false
                        )
                        val wafError = WafError.createRarsWafError(responseJson)
                        // Observers of the background service's `wafErrorLiveData` learn of the
                        // rejection even if this subscriber ignores the error; `postValue`
                        // delivers it on the main thread afterwards.
                        BackgroundService.getInstance().wafErrorLiveData.postValue(wafError)
                        emitter.tryOnError(wafError)
                    }

                    -4 -> {
                        LogHandler.sendAlarmToServer(
                            message = "DATABASE TRANSACTION ERROR: " + responseJson,
                            alarmLevel = AlarmLevel.W,
                            forceSend = false
                        )
                        // For code -4 the emitted error matches the one for any unlisted code,
                        // e.g. 7; only the alarm differs.
                        emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(responseJson))
                    }

                    else -> emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(responseJson))
                }
            } catch (throwable: Exception) {
                // Catches Gson failures on either read as well as exceptions from the calls in the
                // branches above.
                LogHandler.sendAlarmToServer(
                    message = "PARSE ERROR: " + "RESPONSE-String: " + responseJson + ", Message: " + throwable.message,
                    alarmLevel = AlarmLevel.W,
                    forceSend = false
                )
                // The user-facing error carries a generic localized title and message; the
                // exception text is kept for the alarm only.
                val header = App.getContext().getString(R.string.alert_communication_error_title)
                val body = App.getContext().getString(R.string.alert_communication_error_message)
                emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(header, body))
            }
        }
    }

    override fun apply(t: String): SingleSource<PurchaseNetsPrepareResponse> {
        return createPrepareSingle(t)
    }
}
