package braroZa.services

import io.reactivex.rxjava3.core.Completable

/**
 * Both calls emit no value; subscribers learn only completion or error.
 */
interface IRegisterService {

    fun updateBetaFlag(betaflag: Boolean): Completable

    fun updateUserPhoneNumber(phoneNumber: String): Completable
}
