/*
 * Converts one active-tickets JSON body into an ActiveTicketsResponse for a Single. A first Gson
 * pass into RARSApiErrorResponse reads only the response code. Codes 0 and 1 then get a full parse
 * and a success. Codes -2 and -4 send an alarm and fail, with -2 also posted to
 * BackgroundService's WAF LiveData. Remaining codes fail quietly, and thrown exceptions become a
 * localized communication error.
 */
package braroZa.services

import com.google.gson.Gson
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import braroZa.App
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.response.ActiveTicketsResponse
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.WafError
import no.jalderex.jalderex.R

class PaidTicketsParser(private val json: String) : SingleOnSubscribe<ActiveTicketsResponse> {
    override fun subscribe(emitter : SingleEmitter<ActiveTicketsResponse>) {
        try {
            // First parse the basic error response to check the response code
            val basicResponse = Gson().fromJson(json, RARSApiErrorResponse::class.java)

            // Example: responseCode -4 takes the database branch, while -3 reaches else, which
            // fails with the same error but sends no alarm.
            when {
                // Response codes 0 and 1 are treated as success
                basicResponse.responseCode == 0 || basicResponse.responseCode == 1 -> {
                    // Parse the actual response type
                    val specificResponse: ActiveTicketsResponse = Gson().fromJson(json, ActiveTicketsResponse::class.java)
                    emitter.onSuccess(specificResponse)
                }
                // Handle WAF error (-2)
                basicResponse.responseCode == -2 -> {
                    LogHandler.sendAlarmToServer(null, null, "WAF ERROR: $json", AlarmLevel.W,false)
                    val error = WafError.createRarsWafError(json)
                    // The WAF error goes to the shared LiveData via postValue, which works off the
                    // main thread, as well as to this subscriber.
                    BackgroundService.instance.wafErrorLiveData.postValue(error)
                    emitter.tryOnError(error)
                }
                // Handle database transaction error (-4)
                basicResponse.responseCode == -4 -> {
                    LogHandler.sendAlarmToServer(null, null, "DATABASE TRANSACTION ERROR: $json", AlarmLevel.W,false)
                    // A -4 response fails with the generic decoder error, so downstream code sees
                    // it exactly like an unrecognised code.
                    emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                }
                // Handle any other response codes
                else -> {
                    emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                }
            }
        } catch (e: Exception) {
            LogHandler.sendAlarmToServer(null, null, "PARSE ERROR: RESPONSE-String: $json, Message: ${e.message}", AlarmLevel.W,false)
            // Reached by malformed JSON and by an empty string, which Gson reads as null; the
            // user-facing error uses only string resources, without the raw body.
            val error = RARSJsonParseError.createRarsJsonParseError(
                App.context.getString(R.string.alert_communication_error_title),
                App.context.getString(R.string.alert_communication_error_message)
            )
            emitter.tryOnError(error)
        }
    }
}
