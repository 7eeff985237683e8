package braroZa.profile

import braroZa.factories.ServiceFactory
import braroZa.mainactivity.MainActivity
import braroZa.testing.Host
import braroZa.testing.Ui
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.jalderex.jalderex.R
import org.robolectric.android.controller.ActivityController

/** The main screen on its profile tab, signed out as after a fresh install. */
internal fun openProfile(): ActivityController<MainActivity> {
    Host.start()
    Ui.installBrowser()
    // the app's singletons outlive a test, its stored data does not
    ServiceFactory.getInstance().authenticationService.clearAuthState()
    val controller = Host.launchMain()
    controller.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.profile
    Host.runUntil(3) { false }
    return controller
}
