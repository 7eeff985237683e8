/*
 * Decodes one acknowledge-ticket JSON body for a Single. A Gson pass into RARSApiErrorResponse
 * reads the response code. Codes 0 and 1 lead to a second pass into RARSResponse and a success,
 * and every other code ends in an error. Codes -2 and -4 send a server alarm first, and -2 also
 * posts the WAF error to BackgroundService's LiveData. Exceptions from parsing fall into a catch
 * that reports a localized communication error.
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
import braroZa.network.response.WafError
import no.jalderex.jalderex.R

class FetchAcknowledgeTicketParser(private val json: String) : SingleOnSubscribe<RARSResponse> {
    override fun subscribe(emitter : SingleEmitter<RARSResponse>) {
        try {
            // First parse the basic error response to check the response code
            val basicResponse = Gson().fromJson(json, RARSApiErrorResponse::class.java)

            // Example: a body with responseCode 1 succeeds just like 0, while -1 reaches else and
            // fails without an alarm.
            when {
                // Response codes 0 and 1 are treated as success
                basicResponse.responseCode == 0 || basicResponse.responseCode == 1 -> {
                    // Parse the actual response type
                    val specificResponse: RARSResponse = Gson().fromJson(json, RARSResponse::class.java)
                    emitter.onSuccess(specificResponse)
                }
                // Handle WAF error (-2)
                basicResponse.responseCode == -2 -> {
                    LogHandler.sendAlarmToServer(null, null, "WAF ERROR: $json", AlarmLevel.W,false)
                    val error = WafError.createRarsWafError(json)
                    // Posting to the shared LiveData lets app-wide observers react to the WAF
                    // block, separately from this Single's subscriber.
                    BackgroundService.instance.wafErrorLiveData.postValue(error)
                    // tryOnError does not forward to the global RxJava error handler if the
                    // subscriber has already disposed.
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
            // Malformed JSON, or an empty string that Gson turns into null, lands here; the user
            // sees only the generic string resources, and the alarm holds the raw body.
            LogHandler.sendAlarmToServer(null, null, "PARSE ERROR: RESPONSE-String: $json, Message: ${e.message}", AlarmLevel.W,false)
            val error = RARSJsonParseError.createRarsJsonParseError(
                App.context.getString(R.string.alert_communication_error_title),
                App.context.getString(R.string.alert_communication_error_message)
            )
           emitter.tryOnError(error)
        }
    }
}
