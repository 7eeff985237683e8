package braroZa.profile

import android.content.Intent
import braroZa.factories.ServiceFactory
import braroZa.launchactivity.LaunchActivity
import braroZa.mainactivity.MainActivity
import braroZa.testing.Host
import braroZa.testing.Ui
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.jalderex.jalderex.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The main screen on its profile tab, signed out as after a fresh install. */
internal fun openProfile(): ActivityController<MainActivity> {
    Host.start()
    Ui.installBrowser()
    // the app's singletons outlive a test, its stored data does not
    ServiceFactory.getInstance().authenticationService.clearAuthState()
    Robolectric.buildActivity(LaunchActivity::class.java).setup()
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // A second launch in the same JVM does not hand over (LaunchActivity's leave signal was spent by an
    // earlier test), so the tab's activity is then started with the intent LaunchActivity would send.
    val handedOver = Host.runUntil(20) { app.peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
    val intent = if (handedOver) app.nextStartedActivity else Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    controller.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.profile
    Host.runUntil(3) { false }
    return controller
}
