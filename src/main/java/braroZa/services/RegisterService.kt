package braroZa.services

import io.reactivex.rxjava3.core.Completable

import braroZa.App
import braroZa.factories.RequestFactory
import braroZa.network.JalderexInjector
import braroZa.room.dateBase.AppDatabase
import braroZa.room.repository.UserRepository
import braroZa.utils.databaseQuery
import braroZa.utils.StorageModel

class RegisterService : IRegisterService {


    /**
     * Sets the number on the StorageModel user, then writes that user to the database and back
     * into StorageModel.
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
        // Parsed before saving, so the local user changes only when the server answers with code 0
        // or 1. The RARSResponse itself is then dropped.
        return JalderexInjector.instance.networkHandler.makeRESTRequest(
                RequestFactory.instance.updateBetaFlagRequest(betaflag)
        )
                .flatMap ( BetaFlagResponseParser.instance )
                .doOnSuccess(BetaFlagConsumer(betaflag))
                .ignoreElement()
    }

    override fun updateUserPhoneNumber(phoneNumber: String): Completable {
        // Nothing is stored until subscription. The number is saved only locally, and completion
        // is signalled right after the databaseQuery call.
        return Completable.create { emitter ->
            savePhoneNumber(phoneNumber)
            emitter.onComplete()
        }
    }

    companion object {
        val instance: IRegisterService = RegisterService()
    }
}
