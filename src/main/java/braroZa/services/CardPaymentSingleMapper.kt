/*
 * Builds an RxJava Single that turns a raw card-payment response body into a
 * `PasGingerPaymentResponse`. The class implements `Function`, so it can be handed straight to
 * `flatMap`. The body is read first as a generic error envelope to get its response code. Only
 * codes 0 and 1 lead to a second read into the payment type, which is then emitted. Codes -2 and
 * -4, and any exception, send an alarm before the Single fails; other codes fail it without an
 * alarm.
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
import braroZa.network.response.PasGingerPaymentResponse
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.WafError
import no.jalderex.jalderex.R

class CardPaymentSingleMapper : Function<String, SingleSource<PasGingerPaymentResponse>> {
    companion object {
        /**
         * The mapper holds no state, so this one shared instance can serve every chain.
         */
        val instance = CardPaymentSingleMapper()
    }

    fun createPaymentSingle(responseJson: String): SingleSource<PasGingerPaymentResponse> {
        // The body runs on each subscription rather than here, so subscribing twice parses twice
        // and can send the alarm twice.
        return Single.create { emitter: SingleEmitter<PasGingerPaymentResponse> ->
            try {
                // Only the response code is used from this read; the fields of the payment type
                // are read in the success branch.
                val response = Gson().fromJson(responseJson, RARSApiErrorResponse::class.java)
                // 0 and 1 are accepted; -2 is a WAF rejection, -4 a database transaction failure
                when (response.responseCode) {
                    0,
                    1 -> {
                        emitter.onSuccess(Gson().fromJson(responseJson, PasGingerPaymentResponse::class.java))
                    }

                    -2 -> {
                        LogHandler.sendAlarmToServer(
                            message = "WAF ERROR: " + responseJson,
                            alarmLevel = AlarmLevel.W,
                            forceSend = false
                        )
                        // The WAF error goes two ways: it is posted to the background service's
                        // LiveData for observers outside this chain, and it is emitted to this
                        // subscriber. `postValue` hands it to the main thread later.
                        val wafError = WafError.createRarsWafError(responseJson)
                        BackgroundService.getInstance().wafErrorLiveData.postValue(wafError)
                        emitter.tryOnError(wafError)
                    }

                    -4 -> {
                        LogHandler.sendAlarmToServer(
                            message = "DATABASE TRANSACTION ERROR: " + responseJson,
                            alarmLevel = AlarmLevel.W,
                            forceSend = false
                        )
                        // Same error type as an unknown code such as 3; the only difference is the
                        // alarm sent first.
                        emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(responseJson))
                    }

                    else -> emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(responseJson))
                }
            } catch (ex: Exception) {
                // Reached when Gson rejects the body or any call above throws. The raw body and
                // the exception message go only to the alarm.
                LogHandler.sendAlarmToServer(
                    message = "PARSE ERROR: " + "RESPONSE-String: " + responseJson + ", Message: " + ex.message,
                    alarmLevel = AlarmLevel.W,
                    forceSend = false
                )
                // The subscriber gets a generic, localized communication error built from string
                // resources instead of the exception.
                val header = App.getContext().getString(R.string.alert_communication_error_title)
                val body = App.getContext().getString(R.string.alert_communication_error_message)
                emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(header, body))
            }
        }
    }

    override fun apply(t: String): SingleSource<PasGingerPaymentResponse> {
        return createPaymentSingle(t)
    }
}
