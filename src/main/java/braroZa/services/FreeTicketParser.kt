/*
 * Parses one free-ticket JSON body into a PurchasePrepareResponse for a Single. A Gson pass reads
 * the response code first. Only codes 0 and 1 trigger the full parse and a success. Codes -2 and
 * -4 alarm the server and fail, and -2 also posts a WafError to BackgroundService's LiveData.
 * Other codes fail silently, and exceptions from either pass become a localized communication
 * error.
 */
package braroZa.services

import com.google.gson.Gson
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import braroZa.App
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.response.PurchasePrepareResponse
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.WafError
import no.jalderex.jalderex.R

class FreeTicketParser(private val json: String) : SingleOnSubscribe<PurchasePrepareResponse> {
    override fun subscribe(emitter : SingleEmitter<PurchasePrepareResponse>) {
        try {
            // First parse the basic error response to check the response code
            val basicResponse = Gson().fromJson(json, RARSApiErrorResponse::class.java)

            // Example: responseCode 0 leads to the second parse, while 2 skips it and fails in the
            // else branch.
            when {
                // Response codes 0 and 1 are treated as success
                basicResponse.responseCode == 0 || basicResponse.responseCode == 1 -> {
                    // Parse the actual response type
                    val specificResponse: PurchasePrepareResponse = Gson().fromJson(json, PurchasePrepareResponse::class.java)
                    emitter.onSuccess(specificResponse)
                }
                // Handle WAF error (-2)
                basicResponse.responseCode == -2 -> {
                    LogHandler.sendAlarmToServer(null, null, "WAF ERROR: $json", AlarmLevel.W,false)
                    val error = WafError.createRarsWafError(json)
                    // postValue is safe to call from this background parse; observers of the
                    // shared LiveData see the WAF error too.
                    BackgroundService.instance.wafErrorLiveData.postValue(error)
                    emitter.tryOnError(error)
                }
                // Handle database transaction error (-4)
                basicResponse.responseCode == -4 -> {
                    LogHandler.sendAlarmToServer(null, null, "DATABASE TRANSACTION ERROR: $json", AlarmLevel.W,false)
                    // This branch alarms but then fails with the same decoder error as the else
                    // branch, so subscribers cannot tell -4 from other codes.
                    emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                }
                // Handle any other response codes
                else -> {
                    emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                }
            }
        } catch (e: Exception) {
            // An empty body also reaches this catch, because Gson returns null for it and reading
            // responseCode then throws.
            LogHandler.sendAlarmToServer(null, null, "PARSE ERROR: RESPONSE-String: $json, Message: ${e.message}", AlarmLevel.W,false)
            val error = RARSJsonParseError.createRarsJsonParseError(
                App.context.getString(R.string.alert_communication_error_title),
                App.context.getString(R.string.alert_communication_error_message)
            )
            emitter.tryOnError(error)
        }
    }
}
