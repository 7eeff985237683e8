package braroZa.tickets

import braroZa.common.ApiConfig
import braroZa.components.multiticket.MultiTicket
import braroZa.entities.TicketTypesContainer
import braroZa.factories.ServiceFactory
import braroZa.factories.getTicketService
import braroZa.launchactivity.LaunchActivity
import braroZa.mainactivity.MainActivity
import braroZa.room.entity.Ticket
import braroZa.services.TicketServiceError
import braroZa.services.TicketsToBuy
import braroZa.testing.Host
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.resources.PaymentMethod
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubBackend

/** What the ticket tests share: the app started as a user starts it, and tickets from the stub. */
object Tickets {

    /** The free employee ticket type of the stub's data (fare factor 0). */
    const val FREE_TYPE = 7

    fun startApp(): ActivityController<MainActivity> {
        Host.start()
        // A new process starts with the launch screen held (the service singleton outlives tests).
        ServiceFactory.instance.backgroundService.canLeaveLaunchScreen.accept(false)
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var main: android.content.Intent? = null
        check(Host.runUntil(60) {
            generateSequence { app.nextStartedActivity }.forEach { if (it.component?.className == MainActivity::class.java.name) main = it }
            main != null
        }) { "no hand-over to MainActivity: " + StubBackend.start().requestLog.takeLast(8) }
        return Robolectric.buildActivity(MainActivity::class.java, main).setup().also {
            // A signed-in user's app syncs its tickets on start and fetches the active ones once:
            // tickets a test adds to the backend meanwhile would reach it by that fetch, not the sync.
            if (StorageModel.instance.isUserFullyRegistered()) Host.runUntil(10) { PrefUtil.hasFetchedActiveTickets() }
            settle()
        }
    }

    /** The picture an AztecImageView draws (it keeps it in a private field, with no getter). */
    fun aztecOf(view: android.view.View): Any? = view.javaClass.getDeclaredField("image").apply { isAccessible = true }.get(view)

    val service get() = ServiceFactory.getTicketService()

    fun local(id: String): Ticket? = service.allTickets().firstOrNull { it.ticketId == id }

    /** Buys a free ticket through the app's own purchase path; returns the new ticket's id. */
    fun buyFreeTicket(): String {
        val before = StubBackend.start().tickets.keys.toSet()
        val type = StorageModel.instance.ticketTypesContainer.ticketTypeList.first { it.ticketTypeIdentifier == FREE_TYPE }
        val order = TicketsToBuy(listOf(MultiTicket(type, 1, 0)), null, TicketTypesContainer.getStationByIdentifier("OSL"),
            TicketTypesContainer.getStationByIdentifier("GAR"), PaymentMethod.Free)
        var done: Any? = null
        service.initiatePayment(order).subscribe({ done = true }, { done = it })
        check(Host.runUntil(30) { done != null } && done == true) { "free purchase failed: $done" }
        val id = (StubBackend.start().tickets.keys - before).single()
        check(Host.runUntil(10) { local(id) != null }) { "ticket $id not stored" }
        return id
    }

    /** A free ticket the stub issues for the app (as if bought elsewhere), which the app does not hold yet. */
    fun stubHeldTicket(): StubBackend.IssuedTicket {
        val stub = StubBackend.start()
        val before = stub.tickets.keys.toSet()
        val headers = ApiConfig.appIdAndAppGuidHeaders()
        check(headers.isNotEmpty()) { "app not registered" }
        post("/api/mobile/v3/purchase/free", """{"ticketTypeId":"$FREE_TYPE","amount":"0","from":"OSL","to":"GAR"}""", headers)
        return stub.tickets.getValue((stub.tickets.keys - before).single())
    }

    /** A validator at the gate: the stub's ticket-validation call. */
    fun validateAtGate(id: String, remove: Boolean = false) =
        post("/api/mobile/debug/ticket/$id/validate" + if (remove) "?remove=true" else "", "{}", emptyMap())

    private fun post(path: String, body: String, headers: Map<String, String>): Int {
        val c = URL(StubBackend.start().url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        headers.forEach { (k, v) -> c.setRequestProperty(k, v) }
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.responseCode.also { c.inputStream.close() }
    }

    /** Runs the app's ticket sync (TicketService.synchronizeTickets) to its end. */
    fun sync() {
        var done: Any? = null
        // A signed-in user's app syncs by itself (on start, every 10 s on the tickets tab), and
        // refuses a sync asked for meanwhile (code 1, "Ongoing call"): this one waits its turn.
        Host.runUntil(30) {
            service.synchronizeTickets().subscribe({ done = true }, { done = it })
            (done as? TicketServiceError)?.errorStatus != 1
        }
        check(Host.runUntil(30) { done != null } && done == true) { "sync failed: $done" }
        Host.runUntil(1) { false }
    }

    /**
     * Lets the app's own sync end before the test does: its response would reach the next test's
     * main looper, which drops it, and TicketService (whose in-flight flag is private) would refuse
     * every later sync as an ongoing call.
     */
    fun settle() = check(Host.runUntil(30) {
        !service.javaClass.getDeclaredField("isSynchronizing").apply { isAccessible = true }.getBoolean(service)
    }) { "ticket sync never ended" }
}
