package braroZa.tickets

import braroZa.room.entity.isShareable
import braroZa.testing.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the tickets tab rests on: TicketService's sync merge, removal and validation counts. */
@RunWith(RobolectricTestRunner::class)
class TicketSyncTest {

    @After
    fun settle() = Tickets.settle()

    @Test
    fun syncFetchesMissingTicketsAndAppliesValidationsAndRemovals() {
        Tickets.startApp()
        // Two tickets the backend holds for this app that the app lacks: the sync's count mismatch
        // fetches the active tickets, stores them and acknowledges them.
        val used = Tickets.stubHeldTicket()
        val removed = Tickets.stubHeldTicket()
        Tickets.sync()
        for (t in listOf(used, removed)) {
            val local = Tickets.local(t.ticketId)!!
            assertEquals(1, local.numberOfValidations)
            assertTrue(local.isShareable())
            assertTrue("${t.ticketId} not acknowledged", t.fetched)
        }
        // Validated to its last use: kept, with no validations left, its use time and kind.
        Tickets.validateAtGate(used.ticketId)
        // Validated and removed by the backend; and a bought ticket that has expired: both dropped.
        Tickets.validateAtGate(removed.ticketId, remove = true)
        val expired = Tickets.buyFreeTicket()
        stubs.server.StubBackend.start().tickets.getValue(expired).validTo = System.currentTimeMillis() - 1
        Tickets.sync()
        assertTrue(Host.runUntil(5) { Tickets.local(removed.ticketId) == null && Tickets.local(expired) == null })
        val local = Tickets.local(used.ticketId)!!
        assertEquals(0, local.numberOfValidations)
        assertTrue(local.usedDateTimeUtc > 0)
        assertEquals("Online", local.vabInfo)
        assertFalse(local.isShareable())
        assertFalse(local.shouldRemoveTicket)
    }
}
