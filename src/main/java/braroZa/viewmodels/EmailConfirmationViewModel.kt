/*
 * Connects the email confirmation screen to the profile service. Building the view model shares
 * the service's confirmation relay and reports the view as shown, and hideEmailConfirmation
 * reports it hidden. Logging out sends the log event before clearing the local profile.
 */
package braroZa.viewmodels

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import braroZa.factories.ServiceFactory
import braroZa.log.LogHandler

class EmailConfirmationViewModel {
    val emailConfirmed : PublishRelay<Boolean>

    init {
        emailConfirmed = ServiceFactory.getInstance().minSideService.emailConfirmationRelay
        ServiceFactory.getInstance().minSideService.emailConfirmationViewHidden(false)
    }

    fun hideEmailConfirmation() {
        ServiceFactory.getInstance().minSideService.emailConfirmationViewHidden(true)
    }

    fun logOut() {
        LogHandler.sendLogOutEvent()
        ServiceFactory.getInstance().minSideService.logOutUserProfileLocal()
    }

    fun sendEmail() : Completable {
        return ServiceFactory.getInstance().minSideService.resendEmailConfirmation()
    }
}
