/*
 * Returns a terms-and-conditions Single that never resolves and ignores the index argument. Each
 * subscription hands a fresh emitter to emitTermsAndConditions.
 */
package braroZa.mocked

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import braroZa.services.ITermsAndConditionService

class MockedTermsAndConditionService : ITermsAndConditionService {
    override fun getTermsAndConditions(index: String?): Single<String> {
        return Single.create { emitTermsAndConditions(it) }

    }

    companion object {

        // Never emits; the returned Single stays pending.
        fun emitTermsAndConditions(it: SingleEmitter<*>) {
        }
    }


}
