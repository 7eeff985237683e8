/*
 * Turns one raw journey-search response string into a RealTimeResponse or an error for a Single.
 * The string is parsed twice. The first pass reads only the root response code. The second pass
 * runs only for the two OK codes and parses the full response. WAF and database-fault codes send a
 * warning to the server log, and a WAF error is also posted to BackgroundService before the Single
 * fails. Any exception becomes a parse error built from localized strings.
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
import braroZa.network.response.RealTimeResponse
import braroZa.network.response.RootResponseCode
import braroZa.network.response.WafError

import no.jalderex.jalderex.R

class JourneyJsonSingle(private val responseString: String) : SingleOnSubscribe<RealTimeResponse> {
    override fun subscribe(emitter: SingleEmitter<RealTimeResponse>) {
        try {
            // Gson fills only the fields that RARSApiErrorResponse declares, so this pass just
            // reads the response code; malformed JSON throws here and lands in the catch block.
            val baseResponse = Gson().fromJson(responseString, RARSApiErrorResponse::class.java)
            when (baseResponse.responseCode) {
                RootResponseCode.OK,
                RootResponseCode.OK_ExpectsSubSecuentCall -> {
                    // The string is parsed again into the full type; if this second parse throws,
                    // the catch block emits a parse error instead.
                    emitter.onSuccess(Gson().fromJson(responseString, RealTimeResponse::class.java))
                }
                RootResponseCode.waf -> {
                    LogHandler.sendAlarmToServer(message = ("WAF ERROR: " + responseString), alarmLevel = AlarmLevel.W, notifyUser = false)
                    val wafError = WafError.createRarsWafError(responseString)
                    // postValue may be called from a background thread, so LiveData observers get
                    // the WAF error as well as the subscriber.
                    BackgroundService.instance.wafErrorLiveData.postValue(wafError)
                    // tryOnError does not route the error to the global RxJava handler if the
                    // subscriber has already disposed.
                    emitter.tryOnError(wafError)
                }
                RootResponseCode.databaseTransactionalFault -> {
                    LogHandler.sendAlarmToServer(message = ("DATABASE TRANSACTION ERROR: " + responseString), alarmLevel = AlarmLevel.W, notifyUser = false)
                    emitter.tryOnError(
                        RARSJsonDecoderError
                            .createRarsJsonError(responseString)
                    )
                }
                else -> {
                    // Any other response code fails the same way as a database fault, but sends no
                    // alarm.
                    emitter.tryOnError(
                        RARSJsonDecoderError
                            .createRarsJsonError(responseString)
                    )
                }
            }
        } catch (e: Exception) {
            // The full raw response and the exception text go to the server log. The user-facing
            // error carries only the localized title and message.
            LogHandler.sendAlarmToServer(message = ("PARSE ERROR: " + "RESPONSE-String: " + responseString + ", " + "Message: " + e.message), alarmLevel = AlarmLevel.W, notifyUser = false)
            val title = App.getContext().getString(R.string.alert_communication_error_title)
            val message = App.getContext().getString(R.string.alert_communication_error_message)

            emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(title, message))
        }
    }
}
