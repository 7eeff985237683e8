package braroZa.tickets

import android.content.ComponentName
import android.content.Intent
import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import braroZa.components.views.AztecImageView
import braroZa.fragments.TicketArchiveFragment
import braroZa.services.ShareCompletedReceiver
import no.jalderex.jalderex.R
import braroZa.testing.Host
import braroZa.testing.Ui
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubBackend

/** J10: a bought ticket in the tickets tab, with its Aztec code and validity; expand, share, validate, removal. */
@RunWith(RobolectricTestRunner::class)
class TicketArchiveTest {

    @After
    fun settle() = Tickets.settle()

    @Test
    fun myTickets() {
        val main = Tickets.startApp()
        Tickets.buyFreeTicket() // a page before the one shown, so its removal shrinks the pager
        val id = Tickets.buyFreeTicket()
        val activity = main.get()
        Ui.tap(activity.findViewById(R.id.ticketarchive))
        val pager = { activity.findViewById<ViewPager2?>(R.id.viewPager) }
        assertTrue("tickets tab shows no pager", Host.runUntil(20) { (pager()?.adapter?.itemCount ?: 0) > 0 })
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val fragment = all(activity.supportFragmentManager).filterIsInstance<TicketArchiveFragment>().single()
        // A sync may add or drop other tickets, so the page is looked up by the ticket each time.
        fun page(): View {
            val index = (0 until pager()!!.adapter!!.itemCount).first { fragment.getTicketAt(it)?.ticketId == id }
            if (pager()!!.currentItem != index) pager()!!.setCurrentItem(index, false)
            val pages = (pager()!!.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).layoutManager!!
            Host.runUntil(5) { pages.findViewByPosition(index) != null }
            return pages.findViewByPosition(index)!!
        }
        fun text(v: View, res: Int) = v.findViewById<TextView>(res).text.toString()

        // The ticket: its id, the Aztec code, the time left (3 hours), no validation stamp.
        var p = page()
        assertEquals(id, text(p, R.id.textViewTicketId))
        assertNotNull(Tickets.aztecOf(p.findViewById(R.id.aztecImageView)))
        assertTrue(text(p, R.id.validLabel), text(p, R.id.validLabel).matches(Regex("0[23]:\\d\\d:\\d\\d")))
        assertEquals(View.GONE, p.findViewById<View>(R.id.validatedStamp).visibility)

        // Tapping the code enlarges it over the app (MainActivity.onTicketExpanded).
        Ui.tap(p.findViewById(R.id.aztecLayout))
        Host.runUntil(2) { false }
        val expanded = activity.findViewById<View>(R.id.expanded_ticket_layout)
        assertEquals(View.VISIBLE, expanded.visibility)
        assertNotNull(Tickets.aztecOf(activity.findViewById(R.id.expanded_ticket_aztec_image)))
        Ui.tap(activity.findViewById(R.id.expanded_ticket_close_button))

        // Share: a picture of the ticket goes to the share sheet; choosing a target marks it shared.
        val share = activity.findViewById<View>(R.id.shareButton)
        assertEquals(View.VISIBLE, share.visibility)
        Ui.tap(share)
        val app = shadowOf(activity)
        var chooser: Intent? = null
        assertTrue("no share sheet", Host.runUntil(10) { chooser = app.nextStartedActivity; chooser?.action == Intent.ACTION_CHOOSER })
        val sent = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val image = sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertTrue(image.toString(), java.io.File(RuntimeEnvironment.getApplication().cacheDir, "share_ticket_$id.png").length() > 0)
        // The system sends the app's own callback (Robolectric's chooser keeps no sender) with the chosen target.
        PendingIntent.getBroadcast(activity, 100, Intent(activity, ShareCompletedReceiver::class.java), PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_NO_CREATE)!!
            .send(activity, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("mail.app", "mail.app.Send")))
        assertTrue("not marked shared", Host.runUntil(10) { Tickets.local(id)?.shared == true })
        assertTrue(Host.runUntil(5) { page().findViewById<View>(R.id.ticked_shared_textview).visibility == View.VISIBLE })

        // Validation at the gate reaches the app by its ticket sync: no validations left, stamp shown.
        Tickets.validateAtGate(id)
        Tickets.sync()
        assertEquals(0, Tickets.local(id)!!.numberOfValidations)
        assertTrue("no stamp", Host.runUntil(5) { page().findViewById<View>(R.id.validatedStamp).visibility == View.VISIBLE })
        p = page()
        assertEquals(View.INVISIBLE, p.findViewById<View>(R.id.aztecImageView).visibility)

        // Removed by the backend: the next sync takes the shown (last) page off the pager.
        val count = pager()!!.adapter!!.itemCount
        StubBackend.start().tickets.getValue(id).removed = true
        Tickets.sync()
        assertTrue(Host.runUntil(5) { pager()!!.adapter!!.itemCount == count - 1 })
    }

    @Test
    fun aztecCodeArrivingAfterLayoutIsDrawnInItsSquare() {
        val view = AztecImageView(RuntimeEnvironment.getApplication(), null)
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 300)
        view.setImageBitmap(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888))
        var target: Rect? = null
        view.draw(object : Canvas() {
            override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) { target = Rect(dst) }
        })
        assertEquals(Rect(0, 0, 300, 300), target)
    }
}
