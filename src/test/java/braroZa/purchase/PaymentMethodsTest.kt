package braroZa.purchase

import android.app.Activity
import android.app.AlertDialog
import android.webkit.WebView
import braroZa.common.NavigationManager
import braroZa.components.DetailActionBarActivity
import braroZa.factories.ServiceFactory
import braroZa.testing.Host
import braroZa.testing.Ui
import braroZa.utils.StorageModel
import eu.quamera.pia.card.CardProcessActivity
import no.jalderex.jalderex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.StubBackend

/**
 * J16 payment methods: from the profile tab a signed-in customer lists the cards the card store
 * keeps, deletes one and adds one on the card page, which the stand-in leaves not completed; and
 * with the card-page flag off, "add card" starts the card SDK, whose stand-in ends cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsTest {

    @Test
    fun listDeleteAndAddOnTheCardPageEndsNotCompleted() {
        val main = startMain()
        val user = signInCustomer(main, "+4791000061")
        val stub = StubBackend.start()
        Ui.click(main.get().window.decorView, "Payment methods")
        val start = shadowOf(main.get()).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(DetailActionBarActivity::class.java, start.intent).setup().get()
        val root = screen.window.decorView
        assertTrue("cards: " + Ui.texts(root), Host.runUntil(20) { Ui.texts(root).containsAll(listOf("**** 4242", "**** 5100")) })

        Ui.click(root, "Delete")
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue("after delete: " + Ui.texts(root), Host.runUntil(20) { "**** 4242" !in Ui.texts(root) && user.cards.size == 1 })
        assertTrue(Ui.texts(root).contains("**** 5100"))

        // The card page opens in a web view; the customer leaves it without saving a card, so the
        // page goes back to the app's return URL and the card store reports the card not saved.
        Ui.click(root, "Add card")
        assertTrue(Host.runUntil(20) { shadowOf(screen).peekNextStartedActivityForResult() != null })
        val page = shadowOf(screen).nextStartedActivityForResult
        val reg = stub.cardRegistrations.values.single { it.userSub == user.sub }
        val web = Robolectric.buildActivity(DetailActionBarActivity::class.java, page.intent).setup().get()
        val view = web.findViewById<WebView>(R.id.web_view)
        assertEquals(stub.url() + "/cardpage/" + reg.orderId, shadowOf(view).lastLoadedUrl)
        @Suppress("DEPRECATION")
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, reg.returnUrl + "?orderId=" + reg.orderId)
        assertTrue(web.isFinishing)
        shadowOf(screen).receiveResult(page.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(Host.runUntil(20) {
            ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == app.getString(R.string.ginger_cardreg_or_purchase_general_header)
        })
        assertEquals(1, user.cards.size)
        // The alert comes in the same pass that drops the placeholder row; the list shows it a frame later.
        assertTrue("cards: " + Ui.texts(root), Host.runUntil(5) { Ui.texts(root).filter { it.startsWith("**** ") } == listOf("**** 5100") })
    }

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
