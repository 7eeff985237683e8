package braroZa.purchase

import android.app.Activity
import braroZa.common.NavigationManager
import braroZa.components.DetailActionBarActivity
import braroZa.factories.ServiceFactory
import braroZa.testing.Host
import braroZa.utils.StorageModel
import eu.quamera.pia.card.CardProcessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubBackend

/**
 * J16 payment methods. Listing, deleting and adding cards on the card page (CIDS) need a signed-in
 * user; what runs without one is adding a card through the card SDK: the screen the app opens
 * for "add card" while the card-page flag is off starts the SDK, whose stand-in ends cancelled,
 * and the screen closes with RESULT_CANCELED.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsTest {

    @Test
    fun addCardThroughTheCardSdkEndsWithTheStandInsCancel() {
        val backend = Host.start()
        val flag = "0899\u00a7GingerpayEnabled"
        val before = backend.boolFlags[flag]
        backend.boolFlags[flag] = false
        try {
            ServiceFactory.instance.backgroundService.getRemoteConfig()
            assertTrue(Host.runUntil(20) { !StorageModel.instance.isGingerPayEnabled() })
            val context = Robolectric.buildActivity(Activity::class.java).setup().get()
            val intent = NavigationManager.getAddCardIntent(context)!!
            val screen = Robolectric.buildActivity(DetailActionBarActivity::class.java, intent).setup()
            Host.runUntil(2) { false }
            val sdk = shadowOf(screen.get()).nextStartedActivityForResult
            assertEquals(CardProcessActivity::class.java.name, sdk.intent.component?.className)
            val sdkScreen = Robolectric.buildActivity(CardProcessActivity::class.java, sdk.intent).setup().get()
            shadowOf(screen.get()).receiveResult(sdk.intent, shadowOf(sdkScreen).resultCode, shadowOf(sdkScreen).resultIntent)
            assertTrue(Host.runUntil(5) { screen.get().isFinishing })
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).resultCode)
        } finally {
            if (before == null) backend.boolFlags.remove(flag) else backend.boolFlags[flag] = before
        }
    }
}
