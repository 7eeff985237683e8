/*
 * Fetches the terms-and-conditions agreement URL: the request built from the optional index goes
 * through the network handler, the JSON reply is parsed with Gson, and only agreementUrl flows on
 * as a Single.
 */
package braroZa.services

import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import braroZa.factories.RequestFactory
import braroZa.network.JalderexInjector

class TermsAndConditionService : ITermsAndConditionService {
    fun createSingle(agreementUrl: String) : Single<String> {
        return Single.create { emitter -> emitSuccess(agreementUrl, emitter) }
    }

    companion object{
        fun emitSuccess(value: String, emitter: SingleEmitter<String>) {
            emitter.onSuccess(value)
        }
    }

    override fun getTermsAndConditions(index : String?): Single<String> {
        val request = RequestFactory.getInstance().getTermsAndConditionsRequest(index)

        return JalderexInjector.getInstance().networkHandler.makeRESTRequest(request).flatMap { response ->
            val termsAndConditionsResponse = Gson().fromJson(response, TermsAndConditionsResponse::class.java)
            // createSingle wraps the already-parsed URL in a Single that succeeds on subscription,
            // so flatMap can return it.
            createSingle(termsAndConditionsResponse.agreementUrl)
        }
    }
}
