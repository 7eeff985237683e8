package braroZa.mocked

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import braroZa.services.IRegisterService

/**
 * Stands in for IRegisterService without any network call; betaflag and phoneNumber are ignored.
 */
class MockedRegisterService : IRegisterService {
    override fun updateBetaFlag(
        betaflag: Boolean
    ): Completable {
        // Completable.create is lazy, so the helper runs once per subscription.
        return Completable.create { emitter -> emitBetaFlagUpdate(emitter) }
    }

    override fun updateUserPhoneNumber(
        phoneNumber: String
    ): Completable {
        return Completable.create { emitter -> emitPhoneNumberUpdate(emitter) }
    }

    companion object {
        private fun emitBetaFlagUpdate(emitter: CompletableEmitter) {
        }

        private fun emitPhoneNumberUpdate(emitter: CompletableEmitter) {
        }
    }
}
