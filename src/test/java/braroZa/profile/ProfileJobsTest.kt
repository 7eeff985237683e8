/*
 * Robolectric tests of the profile tab of MainActivity and the screens it opens, run in name order
 * against a StubBackend. Each test first sets stub fields, such as the sign-in phone or page size,
 * and then reads users, apps, logs or mails back. Most tests call openProfile, which keeps the
 * MainActivity controller in mainController, so later sign-in, pause and resume act on that same
 * screen. Tests click by visible text or view id, take started intents from the activity's shadow
 * or Ui.startedForResult, and poll with Host.runUntil. The rebuilt helper recreates a
 * DetailActionBarActivity from its saved state. fields and type drive Compose text fields through
 * semantics actions.
 */
package braroZa.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.DatePicker
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import braroZa.common.ActivityConstants
import braroZa.components.ActiveConsentModalActivity
import braroZa.components.BetaFlagDialogActivity
import braroZa.components.BirthdayPickerModalActivity
import braroZa.components.DetailActionBarActivity
import braroZa.components.views.JalderexMenuEditTextView
import braroZa.factories.ServiceFactory
import braroZa.mainactivity.MainActivity
import braroZa.testing.Host
import braroZa.testing.Ui
import braroZa.testing.Ui.click
import braroZa.testing.Ui.nodes
import braroZa.testing.Ui.text
import braroZa.testing.Ui.texts
import braroZa.utils.StorageModel
import net.openid.appauth.AuthorizationManagementActivity
import no.jalderex.jalderex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubBackend

/** J11-J15, J21, J22: the profile tab of MainActivity and what it opens. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ProfileJobsTest {

    /**
     * Each read calls StubBackend.start() again; tests set fields through one read and inspect
     * users or logs through later ones, so they count on every call giving the same backend.
     */
    private val stub: StubBackend get() = StubBackend.start()
    /**
     * Set only by openProfile; Ui.signIn(mainController) and signInWithProfile need openProfile to
     * have run first in the same test.
     */
    private lateinit var mainController: ActivityController<MainActivity>

    /**
     * Calls the top-level openProfile by its full name, because the bare name inside this class
     * resolves to this member and would recurse.
     */
    private fun openProfile(): MainActivity {
        mainController = braroZa.profile.openProfile()
        return mainController.get()
    }

    @Test
    fun j11j12SignInFromProfileMenuConsentFirst() {
        // The stub signs in as this phone, which the test then uses to find the new user among
        // stub.users.
        stub.signInPhone = "+4791000011"
        val main = openProfile()
        assertTrue(texts(main.window.decorView).contains("Register or log in"))
        click(main.window.decorView, "Register or log in")
        // Of the consent and detail screens, the first one started must be the consent screen.
        val first = Ui.startedForResult(main, ActiveConsentModalActivity::class.java, DetailActionBarActivity::class.java)
        assertEquals(ActiveConsentModalActivity::class.java.name, first.intent.component?.className)
        Ui.signIn(mainController)
        val auth = ServiceFactory.getInstance().authenticationService
        assertTrue(auth.authState.isAuthorized)
        val user = stub.users.values.first { it.phone == "+4791000011" }
        assertNotNull("authenticatedLogin did not link the user", user.appId)
        // a new profile has no name yet, so the menu offers to complete it, and to log out
        val shown = texts(main.window.decorView)
        assertTrue(shown.toString(), shown.contains("Complete profile"))
    }

    @Test
    fun j22CustomerServiceCallChatMailAndWeb() {
        val main = openProfile()
        // a mail app, so the screen offers to write to the app team
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        // Registers an activity for SENDTO with the mailto scheme, so a mail intent resolves on
        // the shadow package manager.
        shadowOf(main.packageManager).addActivityIfNotPresent(mail)
        shadowOf(main.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto")
        })
        click(main.window.decorView, "Customer service")
        val root = main.window.decorView
        click(root.findViewById(R.id.chatCustomerServiceView))
        // nextStartedActivity takes the intent off the shadow's queue, so each later call sees
        // what the following click started.
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertTrue(chat.dataString!!.startsWith("https://chat.example/"))
        click(root.findViewById(R.id.callCustomerServiceView))
        // The call entry first shows an AlertDialog; only its positive button leads on to the dial
        // intent.
        Ui.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        Host.runUntil(1) { false }
        val call = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:+4700000000", call.dataString)
        click(root.findViewById(R.id.mailDeveloperView))
        val write = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, write.action)
        assertEquals(listOf("app@mail.example"), write.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList())
        click(root.findViewById(R.id.orderAssistanceView))
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun j21TermsMenuOpensPageFromBackend() {
        val main = openProfile()
        click(main.window.decorView, "Terms and conditions")
        click(main.window.decorView.findViewById(R.id.saleConditionsView))
        // A lambda, so each call looks the WebView up again; it is null until the terms page has
        // been shown.
        val web = { main.window.decorView.findViewById<WebView>(R.id.webView) }
        assertTrue(Host.runUntil(20) { web()?.let { shadowOf(it).lastLoadedUrl } != null })
        // Sale conditions load terms page 0 in English; the transport entry in the next test loads
        // page 1.
        assertEquals(stub.url() + "/terms/0?lang=en", shadowOf(web()).lastLoadedUrl)
    }

    @Test
    fun j21TermsOpenedAloneKeepTheirPageWhenRecreated() {
        Host.start()
        val app = RuntimeEnvironment.getApplication()
        // rotated before an entry is chosen, and again on the page it opens
        val menu = rebuilt(Intent(app, DetailActionBarActivity::class.java)
            .putExtra("intent_extra_fragment_content", ActivityConstants.REQUEST_CODE_CONTENT_TERMS_AND_CONDITIONS_MENU))
        click(menu.get().window.decorView.findViewById(R.id.transportConditionsView))
        val page = Ui.startedForResult(menu.get(), DetailActionBarActivity::class.java)
        // The page intent goes through the same save and restore as the menu did.
        val terms = rebuilt(page.intent)
        val web = { terms.get().window.decorView.findViewById<WebView>(R.id.webView) }
        assertTrue(Host.runUntil(20) { web()?.let { shadowOf(it).lastLoadedUrl } != null })
        assertEquals(stub.url() + "/terms/1?lang=en", shadowOf(web()).lastLoadedUrl)
        // a phone number in the page, on a tablet with no dialer: a notice instead of a crash
        shadowOf(app).checkActivities(true)
        // A hand-built main-frame GET request with a user gesture for a tel: link, as a tap in the
        // page would send.
        val tel = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("tel:+4700000000")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Returning true means the WebView does not load the URL itself; the notice must then be
        // the latest dialog.
        assertTrue(shadowOf(web()).webViewClient.shouldOverrideUrlLoading(web(), tel))
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.alert_call_customer_service_error_title), shadowOf(notice).title.toString())
    }

    @Test
    fun j12SignInForACardOnARebuiltScreenStillOffersTheCard() {
        stub.signInPhone = "+4791000018"
        val main = openProfile()
        // Cleared first, so the later check passes only if the rebuilt sign-in screen sets the
        // flag again.
        StorageModel.getInstance().setShouldShowAddCardAfterRegistered(false)
        // the sign-in screen a card purchase opens, rebuilt by the system before the user signs in
        Ui.authorize(rebuilt(Intent(main, DetailActionBarActivity::class.java)
            .putExtra("intent_extra_fragment_content", ActivityConstants.REQUEST_CODE_CONTENT_USER_AUTHENTICATION)
            .putExtra("intent_extra_profile_setup_payment_method", "CreditCard")
            .putExtra("intent_extra_show_add_credit_card", true)).get())
        assertTrue(StorageModel.getInstance().getShouldShowAddCardAfterRegistered())
    }

    @Test
    fun j12ProfileSetupAfterRegistrationGoesOnByPaymentMethod() {
        stub.signInPhone = "+4791000017"
        val main = openProfile()
        Ui.signIn(mainController)
        // Builds a profile setup screen: content code 5 with the chosen payment method.
        fun setup(method: String) = Intent(main, DetailActionBarActivity::class.java)
            .putExtra("intent_extra_fragment_content", 5).putExtra("intent_extra_profile_setup_payment_method", method)
        fun goOn(activity: Activity) {
            activity.findViewById<JalderexMenuEditTextView>(R.id.inputTextFirstNameEditTextView).setText("Kari")
            activity.findViewById<JalderexMenuEditTextView>(R.id.inputTextLastNameEditTextView).setText("Nordmann")
            Ui.tap(activity.findViewById(R.id.buttonContinueRegistration))
        }
        // the payment app chosen: back to the main screen once the profile is saved
        val vipps = Robolectric.buildActivity(DetailActionBarActivity::class.java, setup("Vipps")).setup().get()
        // Drains the shadow's started-activity queue, so the later peek sees only what goOn
        // starts.
        while (shadowOf(vipps).nextStartedActivity != null) Unit // the sign-in's own return to the main screen
        goOn(vipps)
        // peek leaves the intent in the queue; polled until the next started screen is
        // MainActivity.
        assertTrue("not back on the main screen", Host.runUntil(20) {
            shadowOf(vipps).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
        })
        // the card chosen, on a screen the system rebuilt first: adding the card follows
        val card = rebuilt(setup("CreditCard"))
        goOn(card.get())
        val add = Ui.startedForResult(card.get(), DetailActionBarActivity::class.java)
        assertTrue(add.intent.getIntExtra("intent_extra_fragment_content", -1) in
            listOf(ActivityConstants.REQUEST_CODE_CONTENT_ADD_CARD_NETS, ActivityConstants.REQUEST_CODE_CONTENT_ADD_CARD_CIDS))
    }

    /** The screen of [intent] as the system rebuilds it after a rotation, from the state the first one saved. */
    private fun rebuilt(intent: Intent): ActivityController<DetailActionBarActivity> {
        // The first instance is taken through setup, pause, saving into state, stop and destroy;
        // only the filled bundle is kept.
        val state = Bundle()
        Robolectric.buildActivity(DetailActionBarActivity::class.java, intent).setup().pause().saveInstanceState(state).stop().destroy()
        // A second instance with the same intent is set up from that bundle, then given a moment
        // for posted work.
        return Robolectric.buildActivity(DetailActionBarActivity::class.java, intent).setup(state).also { Host.runUntil(1) { false } }
    }

    /**
     * Keeps only semantics nodes that offer SetText, which are the editable Compose fields, in the
     * order nodes returns them.
     */
    private fun fields(root: View) = nodes(root).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
    private fun type(node: SemanticsNode, value: String) {
        // Runs the SetText action directly with the new text; the !! throws if the node carries no
        // action.
        node.config[SemanticsActions.SetText].action!!(androidx.compose.ui.text.AnnotatedString(value))
        Host.runUntil(1) { false }
    }

    @Test
    fun j13CompleteProfileNeedsNameThenLogOut() {
        stub.signInPhone = "+4791000013"
        val main = openProfile()
        Ui.signIn(mainController)
        click(main.window.decorView, "Complete profile")
        val start = Ui.startedForResult(main, DetailActionBarActivity::class.java)
        val edit = Robolectric.buildActivity(DetailActionBarActivity::class.java, start.intent).setup().get()
        Host.runUntil(3) { false }
        val root = edit.window.decorView
        // At least three fields; the values typed show index 0 as first name, 1 as last name and 2
        // as e-mail.
        assertTrue("no fields in " + texts(root), fields(root).size >= 3)
        type(fields(root)[1], "Nordmann")
        type(fields(root)[2], "kari@example.no")
        val sent = stub.requestLog.size // other cases of this JVM save profiles too
        click(root, "Save")
        Host.runUntil(3) { false }
        // drop(sent) keeps only requests after the count taken above: if the log held 12 entries,
        // only the 13th onward are checked for a profile PATCH.
        assertFalse("saved without a first name", stub.requestLog.drop(sent).any { it.startsWith("PATCH /api/v1/profile") })
        type(fields(root)[0], "Kari")
        click(root, "Save")
        val user = stub.users.values.first { it.phone == "+4791000013" }
        assertTrue(Host.runUntil(20) { user.firstName == "Kari" && user.email == "kari@example.no" })
        // log out from the menu: the server session ends and the app forgets the tokens
        Host.runUntil(3) { false }
        mainController.pause().resume()
        click(main.window.decorView, "Log out")
        Ui.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(Host.runUntil(20) { stub.requestLog.any { it.contains("deactivate/logout") } })
        // The session end runs through AppAuth's AuthorizationManagementActivity; the test feeds
        // RESULT_OK with no data back to the main screen as its result.
        val end = Ui.startedForResult(main, AuthorizationManagementActivity::class.java)
        shadowOf(main).receiveResult(end.intent, Activity.RESULT_OK, null)
        assertTrue(Host.runUntil(10) { !ServiceFactory.getInstance().authenticationService.authState.isAuthorized })
    }

    @Test
    fun j13BirthDateChosenUnderTalkBack() {
        val main = openProfile()
        signInWithProfile("+4791000016", "Eva", "Berg", "eva@example.no")
        click(main.window.decorView, "Eva Berg")
        // Turning on accessibility together with touch exploration matches how TalkBack runs.
        val am = shadowOf(main.getSystemService(AccessibilityManager::class.java))
        am.setEnabled(true)
        am.setTouchExplorationEnabled(true)
        // the field hides its click from accessibility, so TalkBack's double tap lands on it as a finger tap
        val field = { Ui.find(main.window.decorView, 200f) { described(it).startsWith("Date of birth") }!! }
        // Taps a quarter of the height above the bottom edge: for bounds top 100 and bottom 180
        // the tap lands at y 160.
        field().boundsInWindow.let { Ui.tap(main.window.decorView, it.center.x, it.bottom - it.height / 4) }
        val start = Ui.startedForResult(main, BirthdayPickerModalActivity::class.java)
        val picker = Robolectric.buildActivity(BirthdayPickerModalActivity::class.java, start.intent).setup().get()
        // DatePicker months count from 0, so 2 is March and the date is 5 March 1990.
        picker.findViewById<DatePicker>(R.id.datePicker).updateDate(1990, 2, 5)
        Ui.tap(picker.findViewById(R.id.okButton))
        // Hands the picker's result code and intent to the main screen as the result of its start.
        shadowOf(main).receiveResult(start.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        Host.runUntil(2) { false }
        assertTrue(described(field()), described(field()).contains("1990"))
    }

    private fun described(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString() ?: ""

    /** Signs in a new user with [phone], whose profile the backend then completes; the menu shows it after a resume. */
    private fun signInWithProfile(phone: String, first: String, last: String, email: String): StubBackend.User {
        // Sign-in creates the user in the stub; its name and e-mail are filled in on the stub only
        // afterwards.
        stub.signInPhone = phone
        Ui.signIn(mainController)
        val user = stub.users.values.first { it.phone == phone }
        user.firstName = first; user.lastName = last; user.email = email
        mainController.pause().resume()
        Host.runUntil(3) { false }
        return user
    }

    @Test
    fun j14SettingsMonthlyReceiptsAndBetaFlag() {
        val main = openProfile()
        val user = signInWithProfile("+4791000014", "Ola", "Nordmann", "ola@example.no")
        click(main.window.decorView, "My settings")
        val switch = main.window.decorView.findViewById<View>(R.id.sendReceiptMonthlySwitchViewSettings)
        assertNotNull("settings not shown: " + texts(main.window.decorView), switch)
        // Clicks the inner switch view, not the row around it.
        click(switch.findViewById(R.id.menuItemSwitch))
        assertTrue(Host.runUntil(20) { user.monthlyReceipt.contains("JALDEREX_APP") })
        // the beta-tester question the version text opens
        val beta = Robolectric.buildActivity(BetaFlagDialogActivity::class.java, Intent(main, BetaFlagDialogActivity::class.java)).setup().get()
        Thread.sleep(1100)
        Ui.tap(beta.findViewById<View>(R.id.yesButton))
        assertTrue(Host.runUntil(20) { stub.apps[user.appId]?.betaTester == true })
    }

    @Test
    fun j15ReceiptsListAndLoadMore() {
        // Two receipts a page, so three receipts need exactly one Load more.
        stub.receiptPageSize = 2
        val main = openProfile()
        val user = signInWithProfile("+4791000015", "Per", "Hansen", "per@example.no")
        val appId = user.appId!!
        // Built through its first declared constructor with access forced on, so the arguments
        // follow that constructor's order.
        val line = StubBackend.BasketLine::class.java.declaredConstructors[0].apply { isAccessible = true }.newInstance(1, 50.0, 1)
        val ctor = StubBackend.Payment::class.java.declaredConstructors[0].apply { isAccessible = true }
        for (i in 1..3) {
            val p = ctor.newInstance("card", appId, "1", "2", "a@example.no", null, null, listOf(line)) as StubBackend.Payment
            p.status = StubBackend.PaymentStatus.PAID
            // Receipt i is issued i hours ago, so i = 1, order number 700001, is the newest one.
            p.issuedAt = System.currentTimeMillis() - i * 3_600_000L
            p.orderNumber = "70000$i"
            stub.payments[p.transactionId] = p
        }
        click(main.window.decorView, "Receipts")
        // A receipt row is counted as any text containing " - ".
        val rows = { texts(main.window.decorView).count { it.contains(" - ") } }
        assertTrue("receipts: " + texts(main.window.decorView), Host.runUntil(20) { rows() == 2 })
        click(main.window.decorView, "Load more")
        assertTrue("after load more: " + texts(main.window.decorView), Host.runUntil(20) { rows() == 3 })
        assertFalse("more offered after the last page", texts(main.window.decorView).contains("Load more"))
        // the newest receipt again by e-mail, and shared as a picture
        click(main.window.decorView, texts(main.window.decorView).first { it.contains(" - ") })
        click(main.window.decorView, "Send to e-mail")
        // The subject Receipt 700001 ties the mail to the newest receipt created above.
        assertTrue(Host.runUntil(20) { stub.sentMails.any { it.to == "per@example.no" && it.subject == "Receipt 700001" } })
        assertTrue(Host.runUntil(10) { texts(main.window.decorView).contains("Sent") })
        click(main.window.decorView, "Share")
        // The share goes through a chooser; the actual ACTION_SEND intent is its EXTRA_INTENT.
        val share = Ui.startedForResult(main, action = Intent.ACTION_CHOOSER).intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertNotNull(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        stub.receiptPageSize = 10
    }
}
