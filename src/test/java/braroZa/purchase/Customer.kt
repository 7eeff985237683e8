package braroZa.purchase

import braroZa.factories.ServiceFactory
import braroZa.mainactivity.MainActivity
import braroZa.testing.Host
import braroZa.testing.Ui
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.jalderex.jalderex.R
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import stubs.server.StubBackend

/** Starts the app signed out, as after a fresh install, and returns the main screen LaunchActivity hands over to. */
internal fun startMain(): ActivityController<MainActivity> {
    Host.start()
    ServiceFactory.instance.authenticationService.clearAuthState()
    return Host.launchMain().also { Host.runUntil(5) { false } }
}

/** A customer with a complete profile and two cards on file, signed in from the profile tab. */
internal fun signInCustomer(main: ActivityController<MainActivity>, phone: String): StubBackend.User {
    val stub = StubBackend.start()
    val user = StubBackend.User().apply { this.phone = phone; firstName = "Kari"; lastName = "Kort"; email = "kari.kort@example.no" }
    for ((number, scheme) in listOf("4242" to "VISA", "5100" to "MASTERCARD")) user.cards += StubBackend.Card().apply {
        cardScheme = scheme; truncatedCardNumber = "**** **** **** $number"; expiryMonth = "12"; expiryYear = "2031"
    }
    stub.users[user.sub] = user
    stub.signInPhone = phone
    Ui.installBrowser()
    main.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.profile
    Host.runUntil(3) { false }
    Ui.signIn(main)
    assertTrue("profile not complete", Host.runUntil(20) { ServiceFactory.instance.authenticationService.isUserAuthorizedAndFullyRegistered })
    return user
}
