/*
 * Drives the buy tab of the main screen under Robolectric against StubBackend: each test starts
 * signed out through startMain, may sign in a customer, and reaches BuyTicketFragment through the
 * bottom navigation. chooseCounts goes through the ticket-chooser activity and hands its result
 * back to the main screen by hand, because Robolectric only records started activities and their
 * results. price and payButtonText let the tests compare the shown total with the prices the app
 * stores. Purchases are checked on two sides: what the view model and TicketService hold, and what
 * StubBackend records in its tickets and payments maps. The last two tests call the error handler
 * and the prepare mapper directly, without any screen.
 */
package braroZa.purchase

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import braroZa.components.DetailActionBarActivity
import braroZa.components.multiticket.MultiTicket
import braroZa.components.multiticket.MultiTicketModalActivity
import braroZa.fragments.BuyTicketFragment
import braroZa.mainactivity.MainActivity
import braroZa.network.response.CappedfareResponse
import braroZa.network.response.RARSJsonParseError
import braroZa.services.NetsPrepareSingleMapper
import braroZa.services.StationService
import braroZa.services.TicketService
import braroZa.testing.Host
import braroZa.testing.Ui
import braroZa.utils.StorageModel
import braroZa.utils.handlers.BuyTicketErrorHandler
import braroZa.utils.handlers.BuyTicketErrorHandler.VippsGenericStatusCode
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.rxjava3.core.Single
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import no.jalderex.jalderex.R
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.StubBackend

/**
 * J8 buy ticket and J9 pay, from the buy tab of the main screen against the stand-in backend.
 * The pay button asks a user who is not signed in to sign in first, so the payment-app purchase is
 * started at the fragment's own buyWithVipps (what the pay button calls for a signed-in user).
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // one app start each: the payment-app purchase goes last
class PurchaseTest {

    /**
     * Set by startBuyTab; every helper below reads the main screen through it, so startBuyTab must
     * run first in each test.
     */
    private lateinit var main: ActivityController<MainActivity>
    /**
     * A getter, not a stored value: each read goes through StubBackend.start() rather than keeping
     * a reference from the test's start.
     */
    private val backend: StubBackend get() = StubBackend.start()

    /**
     * Starts signed out, signs in the customer with the given phone when one is passed, switches
     * to the buy tab and waits up to 10 s for the tab's fragment to have its view; the assert
     * fails the test if it never does.
     */
    private fun startBuyTab(customerPhone: String? = null): BuyTicketFragment {
        main = startMain()
        customerPhone?.let { signInCustomer(main, it) }
        main.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.buyticket
        // Reassigned by the wait below on each poll until the primary fragment is a
        // BuyTicketFragment with a view.
        var fragment: BuyTicketFragment? = null
        assertTrue(Host.runUntil(10) { fragment = currentFragment() as? BuyTicketFragment; fragment?.view != null })
        return fragment!!
    }

    /**
     * The tab's fragment is the primary navigation fragment of the nav host's child manager; null
     * while the host or its child manager is missing.
     */
    private fun currentFragment() =
        main.get().supportFragmentManager.findFragmentById(R.id.nav_host_container)?.childFragmentManager?.primaryNavigationFragment

    /** Opens the ticket chooser from the buy tab, sets the counts by the +/- buttons, saves. */
    private fun chooseCounts(fragment: BuyTicketFragment, counts: Map<Int, Int>) {
        // Tapping the chooser row starts MultiTicketModalActivity for a result, which Robolectric
        // only records; the activity is then built from the recorded intent.
        Ui.tap(fragment.requireView().findViewById<View>(R.id.buttonLayout))
        Host.runUntil(2) { false }
        val started = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(MultiTicketModalActivity::class.java.name, started.intent.component?.className)
        val modal = Robolectric.buildActivity(MultiTicketModalActivity::class.java, started.intent).setup().get()
        // The list the chooser was opened with, holding each ticket type's current amount; it
        // decides how many minus taps clear the earlier choice.
        val list = started.intent.getParcelableArrayListExtra("intent_extra_multi_ticket_list", MultiTicket::class.java)!!
        val rows = modal.findViewById<RecyclerView>(R.id.ticket_category_list)
        // Waits for one row per ticket type so that each type's view holder can be found by its
        // id.
        Host.runUntil(5) { rows.childCount == list.size } // laid out
        fun click(typeId: Int, button: Int) {
            // The row as the list shows it (the adapter's stable ids are the ticket type ids).
            Ui.tap(rows.findViewHolderForItemId(typeId.toLong())!!.itemView.findViewById<View>(button))
        }
        // Privileged and regular tickets don't mix: first clear whatever is chosen.
        list.filter { it.amount > 0 }.forEach { t -> repeat(t.amount) { click(t.ticketType.ticketTypeIdentifier, R.id.minus_layout) } }
        // One plus tap per ticket: for mapOf(1 to 2, 2 to 1) that is two taps on type 1 and one on
        // type 2.
        counts.forEach { (type, n) -> repeat(n) { click(type, R.id.plus_layout) } }
        Ui.tap(modal.findViewById<View>(R.id.save_ticket_type_button))
        // Passes the chooser's result code and intent to the main screen, which is how the chosen
        // counts reach the fragment.
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(modal).resultCode, shadowOf(modal).resultIntent)
        Host.runUntil(2) { false }
    }

    /**
     * The stored current price of one ticket type for the journey between the chosen from and to
     * stations; the !! fails the test when that journey has no price.
     */
    private fun price(type: Int) = StorageModel.instance.ticketTypesContainer.getPriceForJourney(
        StationService.instance.fromStation.stationIdentifier, StationService.instance.toStation.stationIdentifier, type
    )!!.priceCurrentPrice.toInt()

    private fun payButtonText(fragment: BuyTicketFragment) =
        fragment.requireView().findViewById<android.widget.TextView>(R.id.payButton).text.toString()

    /**
     * The tickets tab counts as shown when the bottom bar's selected item is the ticket archive.
     */
    private fun ticketsTabShown() =
        main.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId == R.id.ticketarchive

    /**
     * Title and message of the latest alert dialog, for assertion messages; empty when no dialog
     * has been shown.
     */
    private fun dialogTexts(): String {
        val d = ShadowAlertDialog.getLatestAlertDialog() ?: return ""
        return "${shadowOf(d).title} / ${shadowOf(d).message}"
    }

    @Test
    fun buyTabChoosesTicketTypesAndCountsShowsThePriceAndIssuesAFreeTicket() {
        val fragment = startBuyTab()
        // Two of type 1 and one of type 2; the view model must then hold exactly these amounts and
        // nothing else above zero.
        chooseCounts(fragment, mapOf(1 to 2, 2 to 1))
        val chosen = fragment.viewModel.selectedMultiTicketTypeList.filter { it.amount > 0 }
            .associate { it.ticketType.ticketTypeIdentifier to it.amount }
        assertEquals(mapOf(1 to 2, 2 to 1), chosen)
        // The pay button's digits must equal the summed prices: with prices of, say, 40 and 20 the
        // total is 2 * 40 + 20 = 100 and the button's digits read 100.
        val total = 2 * price(1) + price(2)
        // Keeps the digit comparison from passing trivially when every price is zero.
        assertTrue(total > 0)
        assertEquals(total.toString(), payButtonText(fragment).filter { it.isDigit() })

        // The employee ticket costs nothing: paying fetches it at once and shows the tickets tab.
        chooseCounts(fragment, mapOf(7 to 1))
        // Counted before paying, so a newly issued ticket shows as growth of the backend's ticket
        // map.
        val issuedBefore = backend.tickets.size
        Ui.tap(fragment.requireView().findViewById<View>(R.id.payButton))
        assertTrue("tickets tab: " + dialogTexts(), Host.runUntil(30) { ticketsTabShown() })
        // Backend tickets that the app also holds, matched by ticket id.
        val issued = backend.tickets.values.filter { t -> TicketService.instance.allTickets().any { it.ticketId == t.ticketId } }
        assertTrue(backend.tickets.size > issuedBefore)
        assertTrue(issued.any { it.ticketTypeId == 7 })
    }

    /** A fare cap reached for one ticket type makes only that type's line free, not the whole cart. */
    @Test
    fun cappedTicketTypeInTheCartLeavesTheOtherLinesPriced() {
        val fragment = startBuyTab()
        // The cap check's answer for the senior type, stored by the app's own handler (the stand-in
        // caps only the airport pass, which no other type can join in one cart).
        TicketService::class.java.getDeclaredMethod("updateCapFair", CappedfareResponse::class.java)
            .apply { isAccessible = true }.invoke(TicketService.instance, CappedfareResponse(2, true))
        // With type 2 marked capped, only the two type-1 tickets count toward the pay button.
        chooseCounts(fragment, mapOf(1 to 2, 2 to 1))
        assertTrue(price(1) > 0)
        // For example, type 1 at 40 gives the digits 80, whatever type 2 costs.
        assertEquals((2 * price(1)).toString(), payButtonText(fragment).filter { it.isDigit() })
    }

    @Test
    fun paymentAppPurchaseEndsUnpaidUntilPaidThenIssuesTheTicket() {
        val fragment = startBuyTab()
        // A package under the payment app's package name, registered with Robolectric's package
        // manager before the payment method is chosen.
        val vipps = PackageInfo().apply {
            packageName = "no.dnb.vipps"
            applicationInfo = ApplicationInfo().apply { packageName = "no.dnb.vipps" }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(vipps)
        chooseCounts(fragment, mapOf(1 to 1))
        fragment.viewModel.setVippsAsPaymentMethod()
        assertTrue(Host.runUntil(5) { fragment.viewModel.paymentMethodIsVipps() })
        // Made accessible once and invoked for each of the two purchases below.
        val buyWithVipps = BuyTicketFragment::class.java.getDeclaredMethod("buyWithVipps").apply { isAccessible = true }

        fun buyAndReturn(pay: Boolean): StubBackend.Payment {
            buyWithVipps.invoke(fragment)
            var opened: Intent? = null
            // nextStartedActivity removes each intent it returns, so started intents that are not
            // the payment page are dropped while polling.
            assertTrue(Host.runUntil(20) { opened = shadowOf(main.get()).nextStartedActivity; opened?.data?.path?.startsWith("/pay/") == true })
            val payment = backend.payments[opened!!.data!!.lastPathSegment]!!
            if (pay) payment.status = StubBackend.PaymentStatus.PAID
            // Status 100 is the code the handler maps to Success in the code test below; whether
            // the purchase ends paid or unpaid comes from the payment status set above.
            main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("jalderex://?status=100")))
            return payment
        }

        // Unpaid: the backend's own "not completed" message, and the prepared payment is cancelled.
        val unpaid = buyAndReturn(pay = false)
        // Polled because the app cancels the unpaid payment with the backend asynchronously.
        assertTrue(Host.runUntil(20) { unpaid.status == StubBackend.PaymentStatus.CANCELLED })
        val shown = dialogTexts()
        // Accepts the message in either of the two languages the device may run in.
        assertTrue(shown, shown.contains("Payment not completed") || shown.contains("Betalingen er ikke fullf"))
        assertTrue(unpaid.ticketIds.isEmpty())

        // Paid by the test: capture issues the tickets and they land in the tickets tab.
        val paid = buyAndReturn(pay = true)
        assertTrue("tickets tab: " + dialogTexts(), Host.runUntil(30) { ticketsTabShown() })
        // One ticket was chosen, so capture must issue exactly one.
        assertEquals(1, paid.ticketIds.size)
        assertTrue(TicketService.instance.allTickets().any { it.ticketId == paid.ticketIds[0] })
        // Capture, then fetch: the app reports the tickets fetched and drops the id from its paid list.
        assertTrue(Host.runUntil(10) { paid.fetchRegistered && paid.transactionId !in StorageModel.instance.paidTransactionIds })
    }

    /** J9 card through the payment web page: the customer cancels on the page, the app says so and no ticket is issued. */
    @Test
    fun cardPaymentPageCancelledShowsTheAppsMessageAndIssuesNothing() {
        // The customer gets the two cards signInCustomer puts on file; the last of them must be
        // the one charged.
        val fragment = startBuyTab("+4791000062")
        val user = backend.users.values.first { it.phone == "+4791000062" }
        chooseCounts(fragment, mapOf(1 to 1))
        // Waits for card payment to become the chosen method for this signed-in customer before
        // tapping pay.
        assertTrue(Host.runUntil(10) { fragment.viewModel.paymentMethodIsCreditCard() })
        Ui.tap(fragment.requireView().findViewById<View>(R.id.payButton))
        assertTrue("no payment page: " + dialogTexts(), Host.runUntil(20) { shadowOf(main.get()).peekNextStartedActivityForResult() != null })
        val started = shadowOf(main.get()).nextStartedActivityForResult
        val payment = backend.payments.values.single { it.userSub == user.sub }
        assertEquals("pas", payment.kind)
        assertEquals(user.cards.last().cardIdentifierId, payment.cardId)
        val page = Robolectric.buildActivity(DetailActionBarActivity::class.java, started.intent).setup()
        val view = page.get().findViewById<WebView>(R.id.web_view)
        assertEquals(backend.url() + "/pay/" + payment.transactionId, shadowOf(view).lastLoadedUrl)

        // The customer taps "Cancel payment" on the page (the web view posts its form).
        val cancel = URL(backend.url() + "/pay/" + payment.transactionId + "/cancel").openConnection() as HttpURLConnection
        cancel.requestMethod = "POST"
        assertEquals(200, cancel.responseCode)
        val app = RuntimeEnvironment.getApplication()
        assertTrue("dialog: " + dialogTexts(), Host.runUntil(20) {
            ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == app.getString(R.string.ginger_purchase_cancelled_header)
        })
        // Confirming the dialog finishes the page with RESULT_CANCELED, which is then handed to
        // the main screen by hand.
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))
        Host.runUntil(2) { false }
        assertTrue(page.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page.get()).resultCode)
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(page.get()).resultCode, shadowOf(page.get()).resultIntent)
        // After the cancelled result, the app's own DELETE to the cancel endpoint must show up in
        // the backend's request log.
        assertTrue(Host.runUntil(10) { backend.requestLog.any { it.startsWith("DELETE") && it.endsWith("/cancel/" + payment.transactionId) } })
        assertEquals(StubBackend.PaymentStatus.CANCELLED, payment.status)
        assertTrue(payment.ticketIds.isEmpty())
        assertTrue(!ticketsTabShown())
    }

    /**
     * Calls the error handler directly; vipps pairs the returned status with the title of a dialog
     * only if the call showed a new one.
     */
    @Test
    fun paymentAppAndCardSdkCodesMapToTheirMessages() {
        Host.start()
        val context = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val app = RuntimeEnvironment.getApplication()
        fun vipps(code: Int): Pair<VippsGenericStatusCode, String> {
            val before = ShadowAlertDialog.getLatestAlertDialog()
            val status = BuyTicketErrorHandler.handleVippsStatusCode(code, context)
            // Compared by identity with the dialog seen before the call, so a code that shows no
            // dialog yields an empty title instead of an earlier dialog's.
            val d: AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== before }
            return status to (d?.let { shadowOf(it).title.toString() } ?: "")
        }
        // 100 gives Success and no dialog; 202 and 260 show the cancelled title, 260 as
        // UserActionError; 1 falls to DefaultError with the general title.
        assertEquals(VippsGenericStatusCode.Success to "", vipps(100))
        assertEquals(app.getString(R.string.vipps_error_title_cancelled), vipps(202).second)
        assertEquals(VippsGenericStatusCode.UserActionError to app.getString(R.string.vipps_error_title_cancelled), vipps(260))
        assertEquals(VippsGenericStatusCode.DefaultError to app.getString(R.string.vipps_error_title), vipps(1))

        fun nets(code: String): String {
            BuyTicketErrorHandler.handleNetsErrorCode(code, context)
            return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        }
        assertEquals(app.getString(R.string.nets_3ds_denied), nets("DENIED_BY_3DS"))
        assertEquals(app.getString(R.string.nets_try_again), nets("MERCHANT_TIMEOUT"))
        // The match is case sensitive: the lowercase form gets the general error, not the 3DS
        // message.
        assertEquals(app.getString(R.string.nets_general_error), nets("denied_by_3ds"))
    }

    @Test
    fun cardPrepareAnswerThatIsNoJsonGivesTheCommunicationError() {
        Host.start()
        // An HTML body in place of JSON must fail the mapper's Single with RARSJsonParseError and
        // no other error; the wait is capped at 5 s.
        Single.wrap(NetsPrepareSingleMapper.instance.apply("<html>Bad gateway</html>")).test()
            .awaitDone(5, TimeUnit.SECONDS).assertError(RARSJsonParseError::class.java)
    }
}
