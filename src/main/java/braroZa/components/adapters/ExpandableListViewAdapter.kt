/*
 * Binds a list of Receipt objects to an ExpandableListView in which each receipt is one group with
 * exactly one child row. The inner ReceiptStore holds the receipts, works out month/year header
 * labels, and formats every text that getGroupView and getChildView show. Each receipt's sent and
 * progress-bar flags are stored on the Receipt itself. Callers change them through the
 * notifyAdapter methods, and the next bind reads them back. Row views are reused: each inflated
 * row keeps a holder of its subviews in its tag. Taps on a row's send frame reach the registered
 * listener as the group position.
 */
package braroZa.components.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import kotlin.math.roundToInt
import braroZa.App
import braroZa.common.AccessibilityEventHandler
import braroZa.components.views.CustomFontButton
import braroZa.components.views.JalderexProgress
import braroZa.components.views.FoldCornerCard
import braroZa.entities.Receipt
import braroZa.entities.TicketTypesContainer
import braroZa.utils.DateTimeUtil
import braroZa.utils.GUIUtils
import braroZa.utils.extensions.removeAccessibilityClickAction
import braroZa.utils.extensions.replaceNationTheatreAbbreviation
import braroZa.utils.extensions.setAccessibilityClickAction
import no.jalderex.jalderex.R

/**
 * When showSendButton is true, every group row shows the total, the send button and the progress
 * indicator itself, so no expand step is needed.
 */
class ExpandableListViewAdapter(mContext: Context, items: ArrayList<Receipt>, private var showSendButton: Boolean) : BaseExpandableListAdapter() {
    private val context = mContext
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Stays null until setOnSendReceiptsButtonClickedListener is called. Until then, send taps do
     * nothing.
     */
    private var sendReceiptsListener: OnSendReceiptsButtonClickedListener? = null
    /**
     * Built from the constructor list, so headers exist before the first bind.
     */
    private val receiptStore: ReceiptStore = ReceiptStore(items)

    /**
     * Appends to the existing receipts and rebuilds the headers before the redraw, so the header
     * counts include the new items.
     */
    fun addAll(n: ArrayList<Receipt>) {
        receiptStore.addReceipts(n)
        notifyDataSetChanged()
    }

    /**
     * Each group has a single child, so the child is the group's receipt and childPosition plays
     * no part.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Receipt {
        return receiptStore.getReceipt(groupPosition)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Binds the expanded part of a receipt: the total, the sent overlay, and either the send
     * button or a running progress indicator.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        val holder: ChildHolder
        var rowView: View? = convertView

        // A new row is inflated only when the list has no recycled view to hand over. Otherwise
        // the holder saved in the tag is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.list_item_expanded_receipt, parent, false)

            holder = ChildHolder()
            holder.totalSum = rowView!!.findViewById(R.id.total_sum)
            holder.bottomOverlay = rowView.findViewById(R.id.bottom_overlay_blue)

            holder.sendButton = rowView.findViewById(R.id.buttonSendReceipt)
            holder.setSendReceiptFrame(rowView.findViewById(R.id.sendReceiptFrame))
            holder.progress = rowView.findViewById(R.id.receiptSentProgress)

            rowView.tag = holder

        } else {
            holder = rowView!!.tag as ChildHolder
        }

        holder.totalSum?.text = receiptStore.getTotalCostText(groupPosition)


        if (receiptStore.isReceiptSent(groupPosition)) {
            holder.bottomOverlay?.visibility = View.VISIBLE
        } else {
            holder.bottomOverlay?.visibility = View.GONE
        }

        // While a send is in progress, the button stays INVISIBLE so it still takes up its space.
        // The indicator starts and then stops again once the flag clears, so a recycled row never
        // keeps animating.
        if (receiptStore.isShowProgressBar(groupPosition)) {
            holder.sendButton?.visibility = View.INVISIBLE
            holder.sendButton?.setBackgroundColor(Color.TRANSPARENT)
            holder.progress?.visibility = View.VISIBLE
            holder.progress?.start()
        } else {
            holder.sendButton?.visibility = View.VISIBLE
            holder.sendButton?.background = ContextCompat.getDrawable(App.context, R.drawable.shape_rounded_button_drawable)
            holder.progress?.visibility = View.GONE
            holder.progress?.stop()
        }

        // The listener is set again on every bind so it captures the current groupPosition. A
        // recycled row would otherwise report the position it was first bound to.
        val imageView = rowView!!.findViewById<FrameLayout>(R.id.sendReceiptFrame)
        imageView?.setOnClickListener { v -> onSendButtonClick(groupPosition, v) }

        return rowView
    }

    /**
     * Forwards the tap only when a listener is registered. The view argument is not used.
     */
    private fun onSendButtonClick(position: Int, v: View) {
        if (sendReceiptsListener != null) {
            sendReceiptsListener!!.onClick(position)
        }
    }

    /**
     * Always one, so every receipt expands into exactly one child row.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Receipt {
        return receiptStore.getReceipt(groupPosition)
    }

    override fun getGroupCount(): Int {
        return receiptStore.getCount()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Binds the receipt card: the optional month header, the route, the purchase and travel dates,
     * the ticket summary, the sent overlay and the accessibility text. Its layout depends on
     * showSendButton and isExpanded.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        val holder: GroupHolder
        var rowView: View? = convertView

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.list_item_group_receipt, parent, false)

            holder = GroupHolder()
            holder.layout = (rowView.findViewById<RelativeLayout>(R.id.layout)?.also {
                it.background = ShapeDrawable(FoldCornerCard())
            })
            holder.dateHeader = rowView.findViewById(R.id.textDateHeader)
            holder.stations = rowView.findViewById(R.id.stations)
            holder.purchaseDate = rowView.findViewById(R.id.textDateOfPurchase)
            holder.travelTime = rowView.findViewById(R.id.textTravelTime)
            holder.topOverlay = rowView.findViewById(R.id.top_overlay_blue)
            holder.closeFrame = rowView.findViewById(R.id.close_receipt_frame)
            holder.ticketBasket = rowView.findViewById(R.id.ticketBasket)
            holder.childView = rowView.findViewById(R.id.child_view)
            holder.totalSum = rowView.findViewById(R.id.total_sum)
            holder.bottomOverlay = rowView.findViewById(R.id.bottom_overlay_blue)
            holder.sendButton = rowView.findViewById(R.id.buttonSendReceipt)
            holder.setSendReceiptFrame(rowView.findViewById(R.id.sendReceiptFrame))
            holder.progress = rowView.findViewById(R.id.receiptSentProgress)
            rowView.tag = holder
        } else {
            holder = rowView!!.tag as GroupHolder
        }

        // Screen readers get one sentence built from the from and to station names, the purchase
        // date, the ticket description and the whole-number price with its currency.
        holder.layout?.apply {
            val adapterContext = this@ExpandableListViewAdapter.context
            contentDescription = adapterContext.getString(R.string.accessibility_receipt,
                    receiptStore.getFromStationName(groupPosition).replaceNationTheatreAbbreviation(adapterContext),
                    receiptStore.getToStationName(groupPosition).replaceNationTheatreAbbreviation(adapterContext),
                    receiptStore.getPurchaseDateText(groupPosition),
                    receiptStore.getTicketDescription(groupPosition),
                    receiptStore.getReceipt(groupPosition).price.toInt().toString(),
                    adapterContext.getString(R.string.generic_currency)
            )
            // Labels the card's click action for accessibility services with the send-receipt
            // text.
            setAccessibilityClickAction(adapterContext.getString(R.string.receipt_send_receipt_button))
        }

        // In this mode the card holds the child content inline, so the header's click listener and
        // click action are removed. The embedded controls are made unclickable so taps fall
        // through to the card.
        if (showSendButton) {
            holder.dateHeader?.setOnClickListener(null)
            holder.dateHeader?.removeAccessibilityClickAction()
            disableClicks(holder)

            holder.childView?.visibility = View.VISIBLE
            holder.totalSum?.text = receiptStore.getTotalCostText(groupPosition)

            if (receiptStore.isShowProgressBar(groupPosition)) {
                holder.sendButton?.visibility = View.INVISIBLE
                holder.sendButton?.setBackgroundColor(Color.TRANSPARENT)
                holder.progress?.visibility = View.VISIBLE
                holder.progress?.start()
            } else {
                holder.sendButton?.visibility = View.VISIBLE
                holder.sendButton?.background = ContextCompat.getDrawable(App.context, R.drawable.shape_rounded_button_drawable)
                holder.progress?.visibility = View.GONE
                holder.progress?.stop()
            }
        } else {
            holder.childView?.visibility = View.GONE
        }

        // Only the first receipt of each month/year run has a header. Other rows hide it, so a
        // recycled row never shows a stale one.
        if (receiptStore.hasHeader(groupPosition)) {
            holder.dateHeader?.text = GUIUtils.capitalizeFirstLetter(receiptStore.getHeader(groupPosition))
            holder.dateHeader?.visibility = View.VISIBLE
        } else {
            holder.dateHeader?.visibility = View.GONE
        }

        val bought = context.getString(R.string.receipt_bought_label, receiptStore.getPurchaseDateText(groupPosition))
        val used = context.getString(R.string.receipt_used_label, receiptStore.getTravelDateText(groupPosition))

        // The inline-send mode and the expanded state share one layout: bottom image hidden, full
        // ticket description, collapsed padding. Only a collapsed group without inline send shows
        // the ticket count and the bottom image.
        if (showSendButton) {
            val groupBottomImageView = rowView!!.findViewById<ImageView>(R.id.item_group_bottom)
            groupBottomImageView?.visibility = View.GONE
            holder.ticketBasket?.text = receiptStore.getTicketDescription(groupPosition)
            applyCollapsedPadding(holder)
        } else if (isExpanded) {
            val groupBottomImageView = rowView!!.findViewById<ImageView>(R.id.item_group_bottom)
            groupBottomImageView?.visibility = View.GONE
            holder.ticketBasket?.text = receiptStore.getTicketDescription(groupPosition)
            applyCollapsedPadding(holder)
        } else {
            val groupBottomImageView = rowView!!.findViewById<ImageView>(R.id.item_group_bottom)
            groupBottomImageView?.visibility = View.VISIBLE
            holder.ticketBasket?.text = receiptStore.getTicketCountText(groupPosition)
            applyExpandedPadding(holder)
        }
        if (receiptStore.isReceiptSent(groupPosition)) {
            holder.topOverlay?.visibility = View.VISIBLE
        } else {
            holder.topOverlay?.visibility = View.GONE
        }
        // The card is clickable only while a send is in progress and the group is expanded. A
        // clickable view consumes the touch itself, so the list's own group click does not receive
        // it.
        holder.layout?.isClickable = receiptStore.isShowProgressBar(groupPosition) && isExpanded

        // The close frame clears the receipt's sent flag and redraws the list.
        holder.closeFrame?.setOnClickListener { v -> onReceiptClick(groupPosition, v) }

        holder.stations?.text = receiptStore.getRouteName(groupPosition)
        // The route text is set on the line before, so this handler reads the station names that
        // are already shown.
        AccessibilityEventHandler(context).addNationalTheatreContentDescriptionIfNeeded(holder.stations)
        holder.purchaseDate?.text = bought
        holder.travelTime?.text = used

        return rowView
    }

    /**
     * Hides the travel time and puts 10 dp of top padding on the ticket text.
     */
    private fun applyCollapsedPadding(holder: GroupHolder?) {
        holder?.travelTime?.visibility = View.GONE
        holder?.ticketBasket?.setPadding(0, GUIUtils.convertDpToPixel(10.0f, App.context).roundToInt(), 0, 0)
    }

    /**
     * Adds 25 dp of bottom padding on top of the 10 dp top padding, making room for the bottom
     * image shown on collapsed cards.
     */
    private fun applyExpandedPadding(holder: GroupHolder?) {
        holder?.ticketBasket?.setPadding(0, GUIUtils.convertDpToPixel(10.0f, App.context).roundToInt(), 0, GUIUtils.convertDpToPixel(25.0f, App.context).roundToInt())
        holder?.travelTime?.visibility = View.GONE
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Removes click handling and focus from the inline total, send button and bottom overlay,
     * leaving the card's own click action as the only one.
     */
    private fun disableClicks(holder: GroupHolder) {
        holder.totalSum?.isClickable = false
        holder.totalSum?.isFocusable = false
        holder.sendButton?.isClickable = false
        holder.sendButton?.isFocusable = false
        holder.bottomOverlay?.isClickable = false
        holder.bottomOverlay?.isFocusable = false
    }

    fun getTransactionId(position: Int): String {
        return receiptStore.getTransactionId(position)
    }

    /**
     * The view argument is not used. Only the position and the redraw matter.
     */
    private fun onReceiptClick(position: Int, v: View) {
        notifyAdapterReceiptClicked(position, false)
        notifyDataSetChanged()
    }

    /**
     * Only updates the flag and does not redraw. The caller must trigger notifyDataSetChanged for
     * the overlay to change.
     */
    fun notifyAdapterReceiptClicked(position: Int, isSent: Boolean) {
        receiptStore.setReceiptSent(position, isSent)
    }

    /**
     * Updates the flag and redraws at once, so the button is swapped for the indicator (or back)
     * straight away.
     */
    fun notifyAdapterShowProgressBar(position: Int, isShowProgressBar: Boolean) {
        receiptStore.setShowProgressBar(position, isShowProgressBar)
        notifyDataSetChanged()
    }

    fun setOnSendReceiptsButtonClickedListener(clickListener: OnSendReceiptsButtonClickedListener) {
        sendReceiptsListener = clickListener
    }

    /**
     * Keeps receipts in insertion order and maps a group position to its receipt and display
     * texts. It is an inner class because it reads the adapter's context for string resources.
     */
    inner class ReceiptStore(transactions: ArrayList<Receipt>){
        private val receipts = ArrayList<Receipt>()

        /**
         * Keys are the positions where a month/year run starts, and values are labels such as a
         * month title followed by the run length in parentheses.
         */
        private val headers = SparseArray<String>()

        init {
            addReceipts(transactions)
            buildHeaders()
        }

        fun addReceipts(items: Collection<Receipt>) {
            receipts.addAll(items)
            buildHeaders()
        }

        /**
         * Walks the receipts in order and starts a new run whenever an item's month or year
         * differs from the one before. The header for a finished run is written only when the next
         * run begins, with the count that run has built up. Example: receipts dated March, March,
         * February. At i=0 the epoch comparison starts a run at 0. At i=2 the label for position 0
         * is stored with (2). After the loop, the label for position 2 is stored with (1).
         */
        private fun buildHeaders() {
            val calendar = GregorianCalendar()
            val lastIndex = getCount()
            var lastHeaderPosition = -1
            var count = 0

            for (i in 0 until lastIndex) {
                val savedDateInMillis = DateTimeUtil.convertToTimeZoneMillis(getReceipt(i).paymentDateTime, TimeZone.getTimeZone("UTC"))
                // For the first item, the previous date is 0 millis. Any receipt outside that
                // month therefore starts a run at position 0.
                val previousSavedDateInMillis = if (i > 0) DateTimeUtil.convertToTimeZoneMillis(getReceipt(i - 1).paymentDateTime, TimeZone.getTimeZone("UTC")) else 0L

                calendar.time = Date(savedDateInMillis)
                val currentMonth = calendar.get(Calendar.MONTH)
                val currentYear = calendar.get(Calendar.YEAR)

                // The calendar is left on the previous item's date, which is the last date of the
                // run being closed. The header text below therefore names the correct month for
                // that run.
                calendar.time = Date(previousSavedDateInMillis)
                val previousItemMonth = calendar.get(Calendar.MONTH)
                val previousItemYear = calendar.get(Calendar.YEAR)

                if (currentMonth != previousItemMonth || currentYear != previousItemYear) {
                    //When the year or month changes, put the name of the month/year, along with the number of orders in that category
                    if (lastHeaderPosition != -1) {
                        headers.put(lastHeaderPosition, DateTimeUtil.getReceiptHeaderTitleForDate(calendar.timeInMillis) + " " + "(" + count + ")")
                        count = 0
                    }
                    // The count is not reset here for the first run. It starts at 0, and the
                    // increment below counts item i into the new run.
                    lastHeaderPosition = i
                }
                count++
            }

            // The last run never meets a month change, so its header is written here from the
            // final receipt's date and the remaining count.
            if (getCount() > 0) {
                val dateInMillis = DateTimeUtil.convertToTimeZoneMillis(getReceipt(getCount() - 1).paymentDateTime, TimeZone.getTimeZone("UTC"))
                calendar.time = Date(dateInMillis)
                headers.put(lastHeaderPosition, DateTimeUtil.getReceiptHeaderTitleForDate(calendar.timeInMillis) + " " + "(" + count + ")")
            }
        }

        fun getCount(): Int {
            return receipts.size
        }

        /**
         * Intended for positions where hasHeader is true. Other positions have no stored label.
         */
        fun getHeader(position: Int): String {
            return headers.get(position)
        }

        fun getReceipt(position: Int): Receipt {
            return receipts[position]
        }

        fun getTransactionId(position: Int): String {
            return getReceipt(position).transactionID
        }

        fun getPurchaseDateText(position: Int): String {
            return DateTimeUtil.norwegianDateWithTimeFromLongToStringFormatter(getReceipt(position).paymentDateTime)
        }

        fun getTravelDateText(position: Int): String {
            // A missing travel date is formatted as 0 millis.
            return DateTimeUtil.norwegianDateWithTimeFromLongToStringFormatter(getReceipt(position).travelDate ?: 0L)
        }

        /**
         * Route text has the form "from - to", using the station names looked up by each station
         * identifier.
         */
        fun getRouteName(position: Int): String {
            return TicketTypesContainer.getStationByIdentifier(getReceipt(position).fromStation).stationName + " - " + TicketTypesContainer.getStationByIdentifier(getReceipt(position).toStation).stationName
        }

        fun getFromStationName(position: Int): String {
            return TicketTypesContainer.getStationByIdentifier(getReceipt(position).fromStation).stationName.orEmpty()
        }

        fun getToStationName(position: Int): String {
            return TicketTypesContainer.getStationByIdentifier(getReceipt(position).toStation).stationName.orEmpty()
        }

        /**
         * The price is shown as a whole number, so a price of 149.0 is shown as 149. If the
         * conversion throws, the full price text with a trailing 0 is used instead.
         */
        fun getTotalCostText(position: Int): String {
            return context.getString(R.string.buy_ticket_total_cost, try {
                getReceipt(position).price.toInt().toString()
            } catch (e: Exception) {
                getReceipt(position).price.toString() + "0"
            })
        }

        /**
         * Adds up quantities across the basket, so 2 adult and 1 child give "3" followed by the
         * tickets label.
         */
        fun getTicketCountText(position: Int): String {
           return receipts[position].ticketBasket.map { it.quantity }.sum().toString() + " " + context.getString(R.string.tab_bar_item_title_tickets)
        }

        /**
         * When the total quantity is above 1, the text lists each basket line as quantity and type
         * name, separated by commas, for example "2 Adult, 1 Child". Otherwise it uses the
         * receipt's single ticket type name.
         */
        fun getTicketDescription(position: Int): String {
            return if (receipts[position].ticketBasket.map { it.quantity }.sum() > 1) {
                var ticketDescription = ""
                val ticketBasket = receipts[position].ticketBasket

                ticketBasket.forEachIndexed { index, ticketBasketModel ->
                    val quantity = ticketBasketModel.quantity
                    val ticketTypeNameFromContainer = receipts[position].getTicketTypeName(ticketBasketModel.ticketTypeId)

                    ticketDescription += "$quantity $ticketTypeNameFromContainer"

                    if (index != ticketBasket.size - 1) {
                        ticketDescription += ", "
                    }
                }

                ticketDescription
            }

            else getReceipt(position).getTicketTypeName()
        }

        /**
         * True only at the start position of a month/year run, as stored by buildHeaders.
         */
        fun hasHeader(position: Int): Boolean {
            return headers.get(position) != null
        }

        fun setReceiptSent(position: Int, isSent: Boolean) {
            getReceipt(position).receiptSent = isSent
        }

        fun setShowProgressBar(position: Int, isShowProgressBar: Boolean) {
            getReceipt(position).showProgressBar = isShowProgressBar
        }

        fun isShowProgressBar(position: Int): Boolean {
            return getReceipt(position).showProgressBar
        }

        fun isReceiptSent(position: Int): Boolean {
            return getReceipt(position).receiptSent
        }
    }

    /**
     * Caches the subviews of a group row. The inline total, send and progress fields are used only
     * when showSendButton is true.
     */
    class GroupHolder {
        var stations: TextView? = null
        var layout: RelativeLayout? = null
        var dateHeader: TextView? = null
        var purchaseDate: TextView? = null
        var travelTime: TextView? = null
        var topOverlay: RelativeLayout? = null
        var closeFrame: FrameLayout? = null
        var ticketBasket: TextView? = null
        var childView: RelativeLayout? = null
        var totalSum: TextView? = null
        var bottomOverlay: RelativeLayout? = null
        var sendButton: CustomFontButton? = null
        var progress: JalderexProgress? = null

        fun setSendReceiptFrame(sendReceiptFrame: FrameLayout?) {

        }
    }

    /**
     * Caches the subviews of the expanded child row so that recycled rows skip the view lookups.
     */
    class ChildHolder {
        var totalSum: TextView? = null
        var bottomOverlay: RelativeLayout? = null
        var sendButton: CustomFontButton? = null
        var progress: JalderexProgress? = null

        fun setSendReceiptFrame(sendReceiptFrame: FrameLayout?) {

        }
    }

    /**
     * Receives the group position of the receipt whose send frame was tapped.
     */
    interface OnSendReceiptsButtonClickedListener {
        fun onClick(position: Int)
    }
}
