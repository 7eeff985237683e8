/*
 * Drives the SMS confirmation screen: it shows the stored registration number, submits or
 * re-requests the code, and afterwards decides where onboarding continues. Registration data and
 * the user come from the shared StorageModel singleton. After verification succeeds,
 * getProfileFromMinSide fetches the profile and publishes COMPLETE or UPDATE on proceed, which the
 * screen observes; loading relays busy state.
 */
package braroZa.viewmodels

import android.telephony.PhoneNumberUtils

import com.jakewharton.rxrelay3.PublishRelay

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import java.util.concurrent.TimeUnit

import braroZa.entities.Registration
import braroZa.factories.ServiceFactory
import braroZa.factories.getMinSideService
import braroZa.factories.getRegisterService
import braroZa.utils.StorageModel

class ConfirmationCodeViewModel {

    val proceed: PublishRelay<ProceedStep> = PublishRelay.create()

    /**
     * Becomes true only after a resend completes and is never reset here.
     */
    var codeHasBeenResent: Boolean = false

    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    val loading: PublishRelay<Boolean> = PublishRelay.create()

    private fun getRegistration(): Registration? {
        return StorageModel.instance.registrationInfo
    }

    fun formatPhoneNumber(): String? {
        val registration = getRegistration()
        var phoneNumber: String? = registration?.getNumber()

        // Swedish numbers drop the leading zero after the country code
        if (phoneNumber != null && phoneNumber.startsWith("0")) {
            val country = registration?.getCountry()?.countryCode
            if (country == "+46") {
                phoneNumber = phoneNumber.replaceFirst("0".toRegex(), "")
            }
        }

        // The country code is prefixed to the local number, e.g. "+46" and "701234567" become
        // "+46701234567" before formatting.
        val formattedNumber =
            PhoneNumberUtils.formatNumber(registration?.getCountry()?.countryCode + phoneNumber,
                registration?.getCountry()?.countryCode)

        return formattedNumber
    }

    fun verifySmsCode(code: String): Completable {
        // Loading is switched on at call time, before anyone subscribes, and is switched off here
        // only on failure, so the success path must clear it elsewhere.
        loading.accept(true)
        return ServiceFactory.instance.getRegisterService().verifySmsCode(code).doOnError {
            loading.accept(false)
        }
    }

    fun getNewCode(): Completable {
        return ServiceFactory.instance.getRegisterService().resendSmsCode().doOnComplete {
            codeHasBeenResent = true
        }
    }

    fun getProfileFromMinSide(): Completable {
        // The ticket sync is started without being awaited, so it runs independently of the
        // returned Completable and its outcome does not affect it.
        GlobalScope.launch(Dispatchers.IO) { ServiceFactory.instance.syncService.getActiveTicketsFromServer() }

        // runBlocking bridges the suspend call into Rx on an IO thread; getOrThrow turns a failed
        // Result into an error.
        return Completable.fromAction { runBlocking { ServiceFactory.instance.getMinSideService().getUserProfile().getOrThrow() } }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .timeout(30L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .doOnError {
                // Any failure, including the timeout, sends the user to profile update rather than
                // surfacing an error.
                proceed.accept(ProceedStep.UPDATE)
            }
            .doOnComplete {
                // If at least one name is found. Assume profile exist in minside.
                if (StorageModel.instance.user.givenName.isNullOrEmpty().not() ||
                    StorageModel.instance.user.familyName.isNullOrEmpty().not()
                ) {
                    // Setup is marked complete before COMPLETE is published, so observers see the
                    // finished state.
                    ServiceFactory.instance.getMinSideService().userCompletedSetup(StorageModel.instance.user)
                    proceed.accept(ProceedStep.COMPLETE)
                } else {
                    // No profile found. Update profile in minside.
                    proceed.accept(ProceedStep.UPDATE)
                }
            }
    }
}
