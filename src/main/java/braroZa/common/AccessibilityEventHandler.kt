/*
 * Announces messages to screen readers and sets content descriptions on views. Each send method
 * resolves a string resource, or a count-dependent string for the ticket archive.
 * buildAccessibilityEvent wraps that string as a TYPE_ANNOUNCEMENT event, which goes to the
 * AccessibilityManager fetched once in init, but only while isAccessibilityEnabled reports true.
 * The description setters skip that check and write contentDescription directly. They pass the
 * view text through replaceNationalTheatreAbbreviation first.
 */
package braroZa.common

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import no.jalderex.jalderex.R

class AccessibilityEventHandler(cxt: Context) {

    val context: Context = cxt
    private var accessibilityManager: AccessibilityManager? = null

    init {
        // The unchecked cast throws if the system returns no AccessibilityManager, so after
        // construction the nullable field always holds a manager.
        accessibilityManager = cxt.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }

    private fun buildAccessibilityEvent(
        sender: View?,
        text: String
    ): AccessibilityEvent {
        val event: AccessibilityEvent =
            GUIUtils.obtainAccessibilityEvent(
                AccessibilityEvent.TYPE_ANNOUNCEMENT
            )
        event.packageName = context.packageName
        // The class name is this handler's class, not the sender view's class.
        event.className = javaClass.name
        event.text.add(text)
        event.isEnabled = true
        // Without a sender the event is announced with no source view.
        if (sender != null) event.setSource(sender)
        return event
    }

    fun addNationalTheatreContentDescriptionIfNeeded(
        view: TextView?
    ) {
        // With a null view, it?.text.toString() yields the text "null", and the result is
        // discarded because the assignment below is skipped. A non-null view always gets a
        // description, even when no abbreviation was found.
        val betterText: String =
            view.let { replaceNationalTheatreAbbreviation(it?.text.toString()) }
        view?.contentDescription = betterText
    }

    private fun isAccessibilityEnabled(): Boolean {
        return accessibilityManager != null && accessibilityManager!!.isEnabled
    }

    fun replaceNationalTheatreAbbreviation(source: String): String {
        // Replaces every occurrence and matches case exactly, since ignoreCase is false. Text
        // without the abbreviation comes back unchanged.
        return source.replace(
            context.getString(R.string.string_content_national_theatre_abbreviation),
            context.getString(R.string.string_content_desc_national_theatre),
            false
        )
    }

    private fun sendAccessibilityEventForResource(
        view: View,
        stringResId: Int
    ) {
        // The string is resolved and the event built only while a service is enabled, so nothing
        // is done otherwise.
        if (isAccessibilityEnabled()) {
            val contentDesc = context.getString(stringResId)
            val accessibilityEvent: AccessibilityEvent =
                buildAccessibilityEvent(view, contentDesc)
            accessibilityManager?.sendAccessibilityEvent(accessibilityEvent)
        }
    }

    fun openChatCustomerServiceEvent(view: View) {
        sendAccessibilityEventForResource(view, R.string.string_content_desc_chat_customer_service)
    }

    fun sendCallCustomerServiceEvent(view: View) {
        sendAccessibilityEventForResource(view, R.string.string_content_desc_call_customer_service)
    }

    fun sendOpenedPurchaseViewEvent(view: View?) {
        // This repeats the helper's body because the helper takes a non-null View. Here a null
        // view sends the event without a source.
        if (isAccessibilityEnabled()) {
            val contentDesc =
                context.getString(R.string.string_content_desc_select_purchase_view)
            val accessibilityEvent: AccessibilityEvent =
                buildAccessibilityEvent(view, contentDesc)
            accessibilityManager?.sendAccessibilityEvent(accessibilityEvent)
        }
    }

    fun sendPurchaseInProgressEvent(view: View) {
        sendAccessibilityEventForResource(view, R.string.string_content_desc_select_purchase_purchase_in_progress)
    }

    fun sendPurchaseSuccessEvent(view: View, resourceIdSuccess: Int) {
        sendAccessibilityEventForResource(view, resourceIdSuccess)
    }

    fun sendReceiptCollapsedEvent(view: View) {
        sendAccessibilityEventForResource(view, R.string.string_content_desc_receipt_collapsed)
    }

    fun sendReceiptExpandedEvent(view: View) {
        sendAccessibilityEventForResource(view, R.string.string_content_desc_receipt_expanded)
    }

    fun sendSwipeToTicketArchiveViewEvent(view: View?) {
        if (isAccessibilityEnabled()) {
            // The tickets are counted at call time. For example, 3 tickets fill the placeholder
            // form with 3, while 0 falls back to the plain string without a number.
            val nrOfTickets = StorageModel.getInstance().allTickets.size
            val contentDesc: String =
                if (nrOfTickets != 0) context.getString(
                    R.string.string_content_desc_swipe_to_archive_with_tickets,
                    nrOfTickets
                )
                else context.getString(R.string.string_content_desc_swipe_to_archive)
            val accessibilityEvent: AccessibilityEvent =
                buildAccessibilityEvent(view, contentDesc)
            accessibilityManager?.sendAccessibilityEvent(accessibilityEvent)
        }
    }

    fun setSelectedStationContentDescription(
        view: TextView,
        buttonLayout: View?,
        isFrom: Boolean
    ) {
        val abrExpandedStation: String =
            replaceNationalTheatreAbbreviation(view.text.toString())
        // isFrom picks the from or to prefix, and a space joins it to the expanded station text.
        // Nothing is set when buttonLayout is null.
        if (isFrom) buttonLayout?.contentDescription =
            context.getString(R.string.string_content_desc_select_from_station) + " " + abrExpandedStation
        else buttonLayout?.contentDescription =
            context.getString(R.string.string_content_desc_select_to_station) + " " + abrExpandedStation
    }

    /**
     * A fun interface, so callers can pass a lambda taking a Context and an optional View.
     */
    fun interface SendAccessibilityEventDelegate {
        fun sendEvent(c: Context, v: View?)
    }

}
