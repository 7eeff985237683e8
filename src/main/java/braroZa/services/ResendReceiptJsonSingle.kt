/*
 * Turns one raw resend-receipt response string into a RARSResponse or an error for a Single. A
 * first Gson pass reads only the root response code. Both OK codes then trigger a second, full
 * parse. WAF and database-fault codes send a warning to the server log, and a WAF error is also
 * posted to BackgroundService. Any exception becomes a parse error built from localized strings.
 */
package braroZa.services

import com.google.gson.Gson

import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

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

class ResendReceiptJsonSingle(private val responseString: String) : SingleOnSubscribe<RARSResponse> {

    override fun subscribe(emitter: SingleEmitter<RARSResponse>) {
        try {
            // Only the response code is read here; malformed JSON throws at this point and is
            // handled by the catch block.
            val baseResponse = Gson().fromJson(responseString, RARSApiErrorResponse::class.java)
            when (baseResponse.responseCode) {
                RootResponseCode.OK,
                RootResponseCode.OK_ExpectsSubSecuentCall -> {
                    // If this full parse throws, onSuccess is never reached and the catch block
                    // emits a parse error.
                    emitter.onSuccess(Gson().fromJson(responseString, RARSResponse::class.java))
                }
                RootResponseCode.waf -> {
                    LogHandler.sendAlarmToServer(message = ("WAF ERROR: $responseString"), alarmLevel = AlarmLevel.W, notifyUser = false)
                    val wafError = WafError.createRarsWafError(responseString)
                    // postValue works from background threads, so LiveData observers also learn of
                    // the WAF error.
                    BackgroundService.instance.wafErrorLiveData.postValue(wafError)
                    // tryOnError does not forward the error to the global RxJava handler if the
                    // subscriber has already disposed.
                    emitter.tryOnError(wafError)
                }
                RootResponseCode.databaseTransactionalFault -> {
                    LogHandler.sendAlarmToServer(message = ("DATABASE TRANSACTION ERROR: $responseString"), alarmLevel = AlarmLevel.W, notifyUser = false)
                    emitter.tryOnError(
                        RARSJsonDecoderError
                            .createRarsJsonError(responseString)
                    )
                }
                else -> {
                    // Unlisted codes fail the same way as a database fault but send no alarm.
                    emitter.tryOnError(
                        RARSJsonDecoderError
                            .createRarsJsonError(responseString)
                    )
                }
            }
        } catch (e: Exception) {
            // The log gets the raw response and exception text. The subscriber gets only the
            // localized title and message.
            LogHandler.sendAlarmToServer(message = ("PARSE ERROR: RESPONSE-String: $responseString, Message: ${e.message}"), alarmLevel = AlarmLevel.W, notifyUser = false)
            val title = App.getContext().getString(R.string.alert_communication_error_title)
            val message = App.getContext().getString(R.string.alert_communication_error_message)

            emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(title, message))
        }
    }
}
