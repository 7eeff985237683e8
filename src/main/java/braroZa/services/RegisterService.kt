/*
 * Implements IRegisterService on top of the network handler from JalderexInjector. The beta-flag
 * update runs its response through BetaFlagResponseParser and then BetaFlagConsumer, so the local
 * user changes only after the parser succeeds. The SMS calls decode their responses with
 * parseJson, and only registerPhoneNumber emits a value. updateUserPhoneNumber makes no request
 * and only stores the number locally.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import braroZa.App
import braroZa.factories.RequestFactory
import braroZa.network.JalderexInjector
import braroZa.network.parseJson
import braroZa.network.response.RegisterPhoneNumberResponse
import braroZa.network.response.ResendSmsCodeResponse
import braroZa.network.response.VerifySmsCodeResponse
import braroZa.requests.RegisterPhoneNumberRequest
import braroZa.requests.ResendSmsCodeRequest
import braroZa.requests.VerifySmsCodeRequest
import braroZa.room.dateBase.AppDatabase
import braroZa.room.repository.UserRepository
import braroZa.utils.databaseQuery
import braroZa.utils.StorageModel

class RegisterService : IRegisterService {


    /**
     * The phone number is set on the user before databaseQuery runs; the insert and the
     * StorageModel save both happen inside that block.
     */
    private fun savePhoneNumber(phoneNumber: String) {
        val storageModel = StorageModel.instance
        val user = storageModel.user
        user.phoneNumber = phoneNumber
        databaseQuery {
            val database = AppDatabase.getDatabase(App.context)
            val userRepository = UserRepository(database.userDao())
            userRepository.insert(user)
            storageModel.saveUser(user)
        }
    }

    override fun updateBetaFlag(betaflag: Boolean): Completable {
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
                RequestFactory.instance.updateBetaFlagRequest(betaflag)
        )
                .flatMap ( BetaFlagResponseParser.instance )
                .doOnSuccess(BetaFlagConsumer(betaflag))
                .ignoreElement()
    }

    override fun updateUserPhoneNumber(phoneNumber: String): Completable {
        // Nothing is saved until subscription, because Completable.create runs its body once per
        // subscriber; subscribing twice saves twice.
        return Completable.create { emitter ->
            savePhoneNumber(phoneNumber)
            emitter.onComplete()
        }
    }

    override fun registerPhoneNumber(phoneNumber: String): Single<String> {
        // Emits formattedNumber from the decoded response rather than the phoneNumber passed in.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(RegisterPhoneNumberRequest(phoneNumber, false))
                .flatMap { parseJson<RegisterPhoneNumberResponse>(it) }
                .map { it.formattedNumber }
    }

    override fun verifySmsCode(code: String): Completable {
        return JalderexInjector.instance.networkHandler.makeRESTRequest(VerifySmsCodeRequest(code))
                .flatMap { parseJson<VerifySmsCodeResponse>(it) }
                .ignoreElement()
    }

    override fun resendSmsCode(): Completable {
        return JalderexInjector.instance.networkHandler.makeRESTRequest(ResendSmsCodeRequest())
                .flatMap { parseJson<ResendSmsCodeResponse>(it) }
                .ignoreElement()
    }

    companion object {
        /**
         * Typed as the interface, so callers depend only on IRegisterService.
         */
        val instance: IRegisterService = RegisterService()
    }
}
