/*
 * Implements IRegisterService without any network call. registerPhoneNumber echoes its argument
 * back in a Single, while verifySmsCode and resendSmsCode complete at once, whatever input they
 * get.
 */
package braroZa.mocked

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Single
import braroZa.services.IRegisterService

class MockedRegisterService : IRegisterService {
    override fun updateBetaFlag(
        betaflag: Boolean
    ): Completable {
        return Completable.create { emitter -> emitBetaFlagUpdate(emitter) }
    }

    override fun updateUserPhoneNumber(
        phoneNumber: String
    ): Completable {
        return Completable.create { emitter -> emitPhoneNumberUpdate(emitter) }
    }

    /**
     * Emits the given number unchanged as the Single's single value, so callers read back exactly
     * what they passed.
     */
    override fun registerPhoneNumber(phoneNumber: String): Single<String> = Single.just(phoneNumber)

    /**
     * Accepts any code, including an empty string, and signals completion immediately.
     */
    override fun verifySmsCode(code: String): Completable = Completable.complete()

    override fun resendSmsCode(): Completable = Completable.complete()

    companion object {
        private fun emitBetaFlagUpdate(emitter: CompletableEmitter) {
        }

        private fun emitPhoneNumberUpdate(emitter: CompletableEmitter) {
        }
    }
}
