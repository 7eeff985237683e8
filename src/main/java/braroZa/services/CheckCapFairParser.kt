/*
 * Turns one capped-fare JSON body into a Single result using two Gson passes: the first reads only
 * the shared response code, and the second, run only for codes 0 or 1, reads the full
 * CappedfareResponse. Codes -2 and -4 raise a server alarm and fail. Code -2 is also published to
 * BackgroundService's WAF LiveData. Other codes fail without an alarm, and any thrown exception
 * becomes a localized communication error.
 */
package braroZa.services

import com.google.gson.Gson
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import braroZa.App
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.response.CappedfareResponse
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.WafError
import no.jalderex.jalderex.R

class CheckCapFairParser(private val json: String) : SingleOnSubscribe<CappedfareResponse> {
    override fun subscribe(emitter : SingleEmitter<CappedfareResponse>) {
        try {
            // First parse the basic error response to check the response code
            val basicResponse = Gson().fromJson(json, RARSApiErrorResponse::class.java)

            // Example: responseCode 3 matches no named branch and falls to else, so the Single
            // fails without any alarm being sent.
            when {
                // Response codes 0 and 1 are treated as success
                basicResponse.responseCode == 0 || basicResponse.responseCode == 1 -> {
                    // Parse the actual response type
                    val specificResponse: CappedfareResponse = Gson().fromJson(json, CappedfareResponse::class.java)
                    emitter.onSuccess(specificResponse)
                }
                // Handle WAF error (-2)
                basicResponse.responseCode == -2 -> {
                    LogHandler.sendAlarmToServer(null, null, "WAF ERROR: $json", AlarmLevel.W,false)
                    val error = WafError.createRarsWafError(json)
                    // postValue can be called off the main thread; LiveData observers get the WAF
                    // error in addition to this Single's subscriber.
                    BackgroundService.instance.wafErrorLiveData.postValue(error)
                    // tryOnError delivers only while the subscriber is still attached; after
                    // disposal the error is dropped instead of going to the global RxJava handler.
                    emitter.tryOnError(error)
                }
                // Handle database transaction error (-4)
                basicResponse.responseCode == -4 -> {
                    LogHandler.sendAlarmToServer(null, null, "DATABASE TRANSACTION ERROR: $json", AlarmLevel.W,false)
                    emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                }
                // Handle any other response codes
                else -> {
                    emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                }
            }
        } catch (e: Exception) {
            // Empty input makes Gson return null, so reading responseCode throws and also ends
            // here; only the alarm keeps the raw body.
            LogHandler.sendAlarmToServer(null, null, "PARSE ERROR: RESPONSE-String: $json, Message: ${e.message}", AlarmLevel.W,false)
            val error = RARSJsonParseError.createRarsJsonParseError(
                App.context.getString(R.string.alert_communication_error_title),
                App.context.getString(R.string.alert_communication_error_message)
            )
            emitter.tryOnError(error)
        }


    }

}
