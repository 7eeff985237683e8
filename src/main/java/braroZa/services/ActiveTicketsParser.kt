/*
 * Turns a raw JSON response string into a Single that succeeds with the decoded active-tickets
 * response or fails with a typed error. Gson decodes the string twice: first as an error response,
 * only to read its response code, then, for the two OK codes, as the full ticket response. A WAF
 * code is also posted to the background service's LiveData, and any decode exception becomes a
 * parse error carrying localized alert text. Implementing the RxJava Function interface lets the
 * parser map each response string to a Single inside a chain.
 */
package braroZa.services

import com.google.gson.Gson

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import braroZa.App
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.response.GetActiveTicketsResponse
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RARSResponse
import braroZa.network.response.RootResponseCode
import braroZa.network.response.WafError

import no.jalderex.jalderex.R

class ActiveTicketsParser : Function<String, SingleSource<out GetActiveTicketsResponse>> {
    companion object {
        /**
         * One shared instance; the class has no fields, so every caller can use the same object.
         */
        @JvmStatic
        val instance = ActiveTicketsParser()
    }

    fun parseActiveTickets(json: String): Single<GetActiveTicketsResponse> {
        return Single.create { emitter ->
            try {
                // Only the common header is read here; the success payload is decoded again below
                // once the code allows it.
                val response = Gson().fromJson<RARSResponse>(json, RARSApiErrorResponse::class.java)
                when (response.responseCode) {
                    // OK_ExpectsSubSecuentCall is handled exactly like OK; no follow-up call is
                    // made here.
                    RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall -> emitter.onSuccess(Gson().fromJson(json, GetActiveTicketsResponse::class.java))

                    RootResponseCode.waf -> {
                        LogHandler.sendAlarmToServer(message = "WAF ERROR: $json", alarmLevel = AlarmLevel.W, showAlert = false)
                        val wafError = WafError.createRarsWafError(json)
                        // LiveData's postValue may be called from any thread, so this works
                        // whichever thread the Single runs on.
                        BackgroundService.getInstance().wafErrorLiveData.postValue(wafError)
                        // tryOnError does not pass the error to the global RxJava handler when the
                        // subscriber is already disposed.
                        emitter.tryOnError(wafError)
                    }

                    RootResponseCode.databaseTransactionalFault -> {
                        LogHandler.sendAlarmToServer(message = "DATABASE TRANSACTION ERROR: $json", alarmLevel = AlarmLevel.W, showAlert = false)
                        emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                    }

                    else -> emitter.tryOnError(RARSJsonDecoderError.createRarsJsonError(json))
                }
            } catch (e: Exception) {
                LogHandler.sendAlarmToServer(message = "PARSE ERROR: " + "RESPONSE-String: " + json + ", " + "Message: " + e.message, alarmLevel = AlarmLevel.W, showAlert = false)
                // The user sees only a generic communication error; the raw string and exception
                // message go to the alarm above.
                emitter.tryOnError(RARSJsonParseError.createRarsJsonParseError(App.getContext().getString(R.string.alert_communication_error_title), App.getContext().getString(R.string.alert_communication_error_message)))
            }
        }
    }

    override fun apply(json: String): Single<out GetActiveTicketsResponse> {
        return parseActiveTickets(json)
    }
}
