/*
 * Wraps the decoding of a ticket-sync JSON string in a Single that emits a TicketSyncResponse or
 * one of three error types. The response code is read by first decoding the string as an error
 * response; only OK or OK_ExpectsSubSecuentCall lead to the full decode. WAF and
 * database-transaction codes send an alarm before failing, and a WAF error also reaches
 * BackgroundService observers. Every other code fails with a decoder error and no alarm.
 */
package braroZa.services

import com.google.gson.Gson

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import braroZa.App
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RARSResponse
import braroZa.network.response.RootResponseCode
import braroZa.network.response.TicketSyncResponse
import braroZa.network.response.WafError

import no.jalderex.jalderex.R

class SyncResponseParser : Function<String, SingleSource<out TicketSyncResponse>> {
    companion object {
        /**
         * One instance serves all callers, since the parser keeps no fields.
         */
        @JvmStatic
        val instance = SyncResponseParser()
    }

    fun parseSyncResponse(json: String): Single<TicketSyncResponse> {
        // Single.create runs this block on each subscription, so each subscriber parses the string
        // again.
        return Single.create { emitter ->
            try {
                val response = Gson().fromJson<RARSResponse>(json, RARSApiErrorResponse::class.java)
                when (response.responseCode) {
                    RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall -> emitter.onSuccess(Gson().fromJson(json, TicketSyncResponse::class.java))
                    RootResponseCode.waf -> {
                        LogHandler.sendAlarmToServer(message = "WAF ERROR: $json", alarmLevel = AlarmLevel.W, showAlert = false)
                        val wafError = WafError.createRarsWafError(json)
                        BackgroundService.getInstance().wafErrorLiveData.postValue(wafError)
                        emitter.tryOnError(wafError)
                    }

                    RootResponseCode.databaseTransactionalFault -> {
                        LogHandler.sendAlarmToServer(message = "DATABASE TRANSACTION ERROR: $json", alarmLevel = AlarmLevel.W, showAlert = false)
                        // The database fault fails with the same error type as unknown codes; only
                        // the alarm tells them apart.
                        emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                    }

                    else -> emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                }
            } catch (e: Exception) {
                LogHandler.sendAlarmToServer(message = "PARSE ERROR: " + "RESPONSE-String: " + json + ", " + "Message: " + e.message, alarmLevel = AlarmLevel.W, showAlert = false)
                // A Gson exception, including a success body that does not fit TicketSyncResponse,
                // ends here as a localized error, not as the raw exception.
                emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(App.getContext().getString(R.string.alert_communication_error_title), App.getContext().getString(R.string.alert_communication_error_message)))
            }
        }
    }

    override fun apply(json: String): Single<out TicketSyncResponse> {
        return parseSyncResponse(json)
    }
}
