package braroZa.services

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Both calls emit no value; subscribers learn only completion or error.
 */
interface IRegisterService {

    fun updateBetaFlag(betaflag: Boolean): Completable

    fun updateUserPhoneNumber(phoneNumber: String): Completable

    /**
     * Asks the backend to text a code to the number; emits the number as the backend formats it.
     */
    fun registerPhoneNumber(phoneNumber: String): Single<String>

    fun verifySmsCode(code: String): Completable

    fun resendSmsCode(): Completable
}
