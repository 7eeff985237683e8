/*
 * Shows the tickets in a swipeable ViewPager2 with a tab indicator, or an empty state with a buy
 * button, and shares the current ticket as an image. Ticket lists from TicketArchiveViewModel
 * reach onTicketsChanged, which creates or updates the adapter, switches views and scrolls to
 * MainActivity.ticketPosition. Sharing disables the page transformer, draws the pager into a PNG
 * in the cache directory and opens a chooser. The pager is restored by the activity result or by
 * TakeScreenShotExceptionHandler. While resumed, the archive syncs on a timer; shared files older
 * than a day are removed after startup.
 */
package braroZa.fragments

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import braroZa.App
import braroZa.common.AccessibilityEventHandler
import braroZa.components.SuperFragment
import braroZa.components.adapters.TicketAdapterCallback
import braroZa.components.adapters.TicketViewPagerAdapter
import braroZa.components.views.CustomFontButton
import braroZa.components.views.CustomFontTextView
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.mainactivity.MainActivity
import braroZa.mainactivity.MainFragmentListener
import braroZa.room.entity.Ticket
import braroZa.room.entity.aztecBitmap
import braroZa.room.entity.isShareable
import braroZa.room.entity.typeNameFromLanguage
import braroZa.services.ShareCompletedReceiver
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import braroZa.utils.delegates.AppVibrationImpl
import braroZa.utils.delegates.AppVibrationType
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.cropEdges
import braroZa.utils.extensions.getYPositions
import braroZa.utils.extensions.launchWithCreated
import braroZa.utils.extensions.launchWithResumed
import braroZa.utils.extensions.repeatOnLifecycleResumed
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.viewmodels.TicketArchiveViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentTicketArchiveHolderBinding
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener
import timber.log.Timber

/**
 * Implements TicketAdapterCallback so the pager adapter, which receives this fragment in
 * setAdapter, can call removeShareStatus and showExpandedTicket.
 */
@SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
class TicketArchiveFragment : SuperFragment(), TicketAdapterCallback {

    private var ticketPager: ViewPager2? = null
    /**
     * False means the next non-empty ticket list builds a new adapter; true means it is handed to
     * the existing one through updateTickets.
     */
    private var adapterInitialized: Boolean = false
    private var ticketAdapter: TicketViewPagerAdapter? = null
    private var mainListener: MainFragmentListener? = null
    private var expandedListener: TicketExpandedListener? = null

    private val viewModel: TicketArchiveViewModel by viewModels()

    private var binding: FragmentTicketArchiveHolderBinding? = null
    private var rootView: View? = null

    /**
     * Built on first use with the activity attached at that moment, which in practice is the first
     * validation vibration.
     */
    private val appVibration by lazy { AppVibrationImpl(activity) }

    private var tabLayout: TabLayout? = null
    private var tabMediator: TabLayoutMediator? = null

    private var noTicketsLayout: ConstraintLayout? = null
    private var noTicketsSubtitle: CustomFontTextView? = null
    private var buyNewTicketButton: CustomFontButton? = null
    private var shareButton: AppCompatButton? = null
    private var savedShareState = 0
    /**
     * Screen Y of the share button, taken once per view from the first global layout; reset to 0
     * in onDestroyView.
     */
    private var shareButtonTopY = 0

    /**
     * Holds the Rx subscriptions made in setupObservers. clear(), not dispose(), is used so the
     * same container can take new subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Listener to change tabs
        mainListener = context as? MainFragmentListener

        // A hard cast throws ClassCastException for a host without TicketExpandedListener. It is
        // caught and logged, and expandedListener stays null, so showExpandedTicket then does
        // nothing.
        try {
            expandedListener = context as TicketExpandedListener
        } catch (e: Exception) {
            Timber.e(e, "TicketExpandedListener ${e.message}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTicketArchiveHolderBinding.inflate(inflater, container, false)
        // From here until onDestroyView nulls it, requireBinding is valid; calling it outside that
        // window throws a NullPointerException.
        rootView = requireBinding().root
        val fontScale = StorageModel.getInstance().fontScale
        Timber.d("fontScale: $fontScale")

        tabLayout = rootView?.findViewById(R.id.tabLayout)
        ticketPager = rootView?.findViewById(R.id.viewPager)

        noTicketsLayout = rootView?.findViewById(R.id.noTicketsView)
        noTicketsSubtitle = noTicketsLayout?.findViewById(R.id.noTicketsSubtitle)
        buyNewTicketButton = noTicketsLayout?.findViewById(R.id.buyNewTicketButton)

        shareButton = rootView?.findViewById(R.id.shareButton)
        // The listener removes itself on its first call, so the button position is measured once
        // per created view.
        shareButton?.viewTreeObserver?.addOnGlobalLayoutListener(shareLayoutListener)

        // Pushes the empty-state layout down by the status bar height so it does not sit under it.
        GUIUtils.setMargins(noTicketsLayout, 0, GUIUtils.getStatusBarHeight(App.context), 0, 0)

        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE

        setupPager()

        // A new view needs a new adapter, so the first non-empty list after creation takes the
        // setAdapter path.
        adapterInitialized = false
        setupObservers()
        setupBuyButton()

        mainListener?.onHideBadge(R.id.ticketarchive)

        registerBackHandler()
        sendShareAccessibilityEvent { c, view ->
            AccessibilityEventHandler(c).sendSwipeToTicketArchiveViewEvent(view)
        }

        shareButton?.let {
            it.setAccessibilityClickAction(getString(R.string.accessibility_share_ticket_hint_android))
            it.setSafeOnClickListener {
                // Shares the ticket at the position saved by the page callback. If the list is
                // null or the index is out of range, the click does nothing.
                viewModel.ticketsUsingFlow.value?.getOrNull(MainActivity.ticketPosition)?.let { ticket ->
                    takeScreenshotAndShare(ticket.ticketId, ticket.typeNameFromLanguage())
                }
            }
        }

        collectLifecycleFlow(viewModel.vabValidationFlow) {
            // The flow carries a timestamp in milliseconds. Only a value emitted within the last
            // 100 ms vibrates: 1000 emitted and read at 1050 gives 50, so it vibrates, while a
            // stale value is ignored.
            if (System.currentTimeMillis() - it < 100) {
                appVibration.vibrate(AppVibrationType.CUSTOM_DOUBLE)
            }
        }

        launchWithCreated {
            // Waits 5 s so the cache cleanup does not compete with building the view.
            delay(5000)
            deleteOldFiles()
        }

        return requireBinding().root
    }

    private fun requireBinding(): FragmentTicketArchiveHolderBinding = binding!!

    /**
     * Property initializers run during construction, before onCreateView, so this listener already
     * exists when it is added to the share button.
     */
    private val shareLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            shareButton?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            // Uses the first value from getYPositions, or 0 when there is none.
            shareButtonTopY = shareButton?.getYPositions()?.get(0) ?: 0
            Timber.d("onGlobalLayout, shareButtonTopYPosition: $shareButtonTopY")
            onShareLayoutMeasured()
        }
    }

    private fun onShareLayoutMeasured() {
    }

    fun clearDisposables() {
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels the Rx subscriptions so they cannot touch views of a destroyed view hierarchy.
        clearDisposables()

        savedShareState = 0
        shareButtonTopY = 0
        rootView = null
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Pairs with onResume. Brightness is set to 1F while the archive is resumed, and -1F is
        // passed on pause to undo that.
        GUIUtils.setScreenBrightness(activity?.window, -1F)
    }

    override fun onResume() {
        super.onResume()

        // Each resume starts a one-off sync of unreported tickets, next to the periodic archive
        // sync from startPeriodicSync.
        syncUnreportedTickets()
        lifecycleScope.launch {
            LogHandler.logScreenEvent("TicketArchiveView")
        }

        GUIUtils.setScreenBrightness(activity?.window, 1F)
    }

    private fun syncUnreportedTickets() {
        viewModel.syncUnReportedTickets()
    }

    /**
     * Clears the shared flag of the ticket with the given id.
     *
     * @param ticketId TicketId for the shared ticket
     */
    override fun removeShareStatus(ticketId: String) {
        // Nothing changes if no ticket in the current list has this id. Either way every page is
        // rebound afterward so the shared state is redrawn.
        viewModel.ticketsUsingFlow.value?.firstOrNull { it.ticketId == ticketId }?.let {
            it.ticketId?.let { id -> viewModel.updateTicketShared(id, false) }
        }

        notifyPagerChanged()
    }

    /**
     * Allows an expanded ticket to be shown over the whole app.
     *
     * @param ticketId  TicketId of the ticket to expand
     * @param yPosition The y position to start the zooming animation from
     */
    override fun showExpandedTicket(ticketId: String, yPosition: Int) {
        // Only a ticket that has been validated at least once and has an aztec bitmap is expanded.
        // Otherwise, or when the host is not a TicketExpandedListener, the call does nothing.
        viewModel.ticketsUsingFlow.value?.firstOrNull { it.ticketId == ticketId }?.let {
            if (it.numberOfValidations > 0) {
                val bitmap = it.aztecBitmap()
                if (bitmap != null) {
                    val croppedBitmap = bitmap.cropEdges(0.09, 0.09)
                    expandedListener?.onTicketExpanded(croppedBitmap, yPosition)
                }
            }
        }
    }

    /**
     * Callback to the hosting activity when a ticket is expanded
     */
    interface TicketExpandedListener {
        fun onTicketExpanded(aztecBitmap: Bitmap, yPosition: Int)
    }

    /**
     * Returns the ConstraintLayout for the expanded ticket from the parent activity
     */
    private fun getExpandedTicketLayout(): ConstraintLayout? {
        return activity?.findViewById(R.id.expanded_ticket_layout)
    }

    /**
     * A null target scrolls to 0. With shouldPostDelay, the jump is posted to run after the
     * pager's pending work. For target 1 only, the page limit goes back to default for the jump
     * and is set to 1 again in the same runnable.
     */
    fun scrollToTicket(targetTicketPosition: Int?, smoothScroll: Boolean, shouldPostDelay: Boolean) {
        try {
            if (shouldPostDelay) {
                if (targetTicketPosition == 1) {
                    ticketPager?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                    ticketPager?.postDelayed({
                        ticketPager?.setCurrentItem(targetTicketPosition ?: 0, smoothScroll)
                        ticketPager?.offscreenPageLimit = 1
                    }, 1)
                } else {
                    ticketPager?.postDelayed({
                        ticketPager?.setCurrentItem(targetTicketPosition ?: 0, smoothScroll)
                    }, 1)
                }
            } else {
                ticketPager?.setCurrentItem(targetTicketPosition ?: 0, smoothScroll)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getTicketAt(position: Int): Ticket? {
        // Returns null when the list is null or the position is outside it, such as 3 in a list of
        // three.
        return viewModel.ticketsUsingFlow.value.orEmpty().getOrNull(position)
    }

    private fun refreshPager() {
        notifyPagerChanged()
    }

    private fun notifyPagerChanged() {
        // Rebinds every existing page without replacing the adapter. With no adapter it does
        // nothing.
        ticketAdapter?.itemCount?.let { ticketAdapter?.notifyItemRangeChanged(0, it) }
    }

    /**
     * Restores the page limit and page transformer of the pager after a screenshot.
     */
    fun restorePagerState() {
        // Undoes takeScreenshotAndShare's changes. It is also used by setupPager for the initial
        // setup, by the share result callback and by the screenshot exception handler.
        ticketPager?.offscreenPageLimit = 1
        ticketPager?.setPageTransformer(pageTransformer)
    }

    private fun refreshHolderExpiry(id: Int) {
        // Asks the view holder shown at this position to post its expiry runnable again. It does
        // nothing if the adapter or holder is missing.
        ticketAdapter?.getHolder(id)?.rePostExpiresRunnable()
    }

    private fun captureBitmap(view: View): Bitmap {

        // The view must already be laid out. A width or height of 0 makes createBitmap throw
        // IllegalArgumentException, which then reaches the screenshot exception handler.
        val bitmap: Bitmap = Bitmap.createBitmap(
            view.width,
            view.height, Bitmap.Config.ARGB_8888
        )
        val canvas: Canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun registerBackHandler() {
        registerOnBackEventHandler {
            handleBackPress()
        }
    }

    private fun handleBackPress() {
        val expandedLayout = getExpandedTicketLayout()
        // While the expanded ticket is visible, the back press is not passed on to the dispatcher.
        // Below API 33 the handler is registered again.
        if (expandedLayout != null && expandedLayout.visibility == View.VISIBLE) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) // not needed on API POST 'Tiramisu'
                registerBackHandler()
        } else
            activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun sendShareAccessibilityEvent(sendAccessibilityEventDelegate: AccessibilityEventHandler.SendAccessibilityEventDelegate) {
        // Without an attached context the event is not sent.
        sendAccessibilityEventDelegate.sendEvent(context ?: return, rootView)
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner ties the ticket list updates to the view, so they stop
        // at onDestroyView and start again with the next view.
        viewModel.ticketsUsingFlow.observe(viewLifecycleOwner, this::onTicketsChanged)

        disposables.addAll(
            viewModel.resetTicketArchive.subscribe {
                if (!it) return@subscribe
                // Does not scroll when the adapter exists and is empty. A true value with tickets
                // smoothly scrolls to the first one.
                if (ticketAdapter?.itemCount == 0) return@subscribe
                scrollToTicket(0, smoothScroll = true, shouldPostDelay = true)
            },

            viewModel.reloadApplicationData.subscribe {
                refreshPager()
            }
        )

        // The periodic sync is started once per view, together with the observers.
        startPeriodicSync()
    }

    /**
     * A non-empty list shows the pager and builds or updates the adapter. An empty list installs
     * an empty adapter and shows the buy view. After that, the scroll target is chosen from
     * MainActivity's static state.
     */
    private fun onTicketsChanged(list: List<Ticket>) {
        val tickets = list

        if (tickets.isNotEmpty()) {
            showTicketPager()
            updateShareButtonVisibility()

            if (!adapterInitialized) {
                adapterInitialized = true
                setAdapter(tickets)

            } else {
                ticketAdapter?.updateTickets(tickets)
                // updateTickets alone does not notify the pager, so a full refresh follows to
                // redraw every page.
                ticketAdapter?.notifyDataSetChanged()
            }

            // The tab indicator appears only with two or more tickets. For example, 3 tickets show
            // it and 1 ticket hides it.
            val showTabLayout = tickets.size > 1
            tabLayout?.visibility = if (showTabLayout) View.VISIBLE else View.GONE
            noTicketsLayout?.visibility = View.GONE

        } else {
            adapterInitialized = false
            setAdapter(emptyList())
            showNoTicketsSubtitle()
            noTicketsLayout?.visibility = View.VISIBLE

            refreshPager()
            showNoTicketsView()
        }

        // The purchase flags are read and cleared at once, so only the first list after a purchase
        // acts on them.
        if (MainActivity.PURCHASE_TO_TICKETARCHIVE) {
            val shouldMoveToLastTicket = MainActivity.SHOULD_MOVE_TO_LAST_TICKET
            MainActivity.PURCHASE_TO_TICKETARCHIVE = false
            MainActivity.SHOULD_MOVE_TO_LAST_TICKET = false
            lifecycleScope.launch {
                delay(200)
                // With 4 tickets, moving to the last ticket gives index 3; otherwise the target is
                // 0. A missing adapter gives null, which scrollToTicket treats as 0.
                val lastIndex = if (shouldMoveToLastTicket) ticketAdapter?.itemCount?.minus(1) else 0
                Timber.d("move to last ticket: $shouldMoveToLastTicket, adapter index: $lastIndex")

                scrollToTicket(lastIndex, smoothScroll = false, shouldPostDelay = true)
            }

        } else if (MainActivity.ticketPosition > 0) {
            scrollToTicket(MainActivity.ticketPosition, smoothScroll = false, shouldPostDelay = false)
        } else if (MainActivity.ticketPosition == 0 && ticketPager?.currentItem != 0) {
            scrollToTicket(MainActivity.ticketPosition, smoothScroll = false, shouldPostDelay = false)
        }
    }

    /**
     * Replaces the adapter and tab mediator as a pair, so the tab dots always follow the current
     * adapter.
     */
    private fun setAdapter(tickets: List<Ticket>) {
        ticketAdapter = TicketViewPagerAdapter(tickets, this)
        ticketPager?.adapter = ticketAdapter
        ticketAdapter?.notifyDataSetChanged()
        tabLayout?.tabGravity = TabLayout.GRAVITY_CENTER

        // Throws if either view is missing. Each new adapter gets a new mediator; the previous one
        // is detached first. The empty callback leaves tabs without text.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(tabLayout!!, ticketPager!!) { _, _ ->
        }.also { it.attach() }
    }

    private fun showNoTicketsSubtitle() {
        noTicketsSubtitle?.visibility = View.VISIBLE
    }

    private fun showNoTicketsView() {
        ticketPager?.visibility = View.GONE
        showNoTicketsSubtitle()
        noTicketsLayout?.visibility = View.VISIBLE
        setShareButtonVisible(false)
    }

    private fun showTicketPager() {
        ticketPager?.visibility = View.VISIBLE
        noTicketsLayout?.visibility = View.GONE
        setShareButtonVisible(true)
    }

    private fun updateShareButtonVisibility() {
        if (ticketPager?.visibility == View.VISIBLE) {

            getTicketAt(MainActivity.ticketPosition)?.let {
                Timber.d("setShareButtonVisibility, num validations: ${it.numberOfValidations}, isTagAlong: ${it.isTagAlong}, isPass: ${it.isPass}, isShareable: ${it.isShareable()}")
                setShareButtonVisible(it.isShareable())
            }
        }
    }

    private fun setShareButtonVisible(visible: Boolean) {
        Timber.d("setShareButtonVisible: $visible")
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the measured
        // position stays valid.
        shareButton?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun onBuyTicketClicked(view: View) {
        mainListener?.onChangeTabTo(R.id.buyticket)
    }

    private fun setupBuyButton() {
        buyNewTicketButton?.setAccessibilityClickAction(getString(R.string.accessibility_buy_a_new_ticket))
        buyNewTicketButton?.setSafeOnClickListener(::onBuyTicketClicked)

        // Sets the first view state from the view model before any list reaches onTicketsChanged.
        if (!viewModel.hasTickets()) {
            showNoTicketsView()
        } else {
            showTicketPager()
        }
    }

    private fun setupPager() {
        ticketPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With no items, the saved position is left as it is. Every page change still
                // updates the share button for the new ticket and refreshes that page's expiry.
                if ((ticketAdapter?.itemCount ?: 0) != 0) MainActivity.ticketPosition = position

                updateShareButtonVisibility()
                refreshHolderExpiry(position)
            }
        })

        // Sets page limit 1 and the translating transformer as the normal state of the pager.
        restorePagerState()

        context?.let {
            val itemDecoration = HorizontalMarginItemDecoration(it, R.dimen.viewpager_current_item_horizontal_margin)
            ticketPager?.addItemDecoration(itemDecoration)
        }
    }

    /**
     * Moves each page toward the center by the visible part of the next item plus the margin,
     * times its offset. For example, with 40 px and 16 px, a page at position 1 moves -56 px, so
     * part of the neighbour shows.
     */
    private val pageTransformer = ViewPager2.PageTransformer { page, position ->
        page.translationX = -(resources.getDimension(R.dimen.viewpager_next_item_visible) + resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)) * position
    }

    private fun syncTickets() {
        viewModel.syncTicketArchive()
    }

    private fun startPeriodicSync() {
        // Syncs at once, again after 3 s, then every 10 s: at 0, 3, 13, 23 s, and so on, while
        // resumed.
        repeatOnLifecycleResumed {
            syncTickets()
            delay(TICKET_SYNC_INITIAL_DELAY_MILLISECONDS)
            while (true) {
                syncTickets()
                delay(TICKET_SYNC_RECURRING_DELAY_MILLISECONDS)
            }
        }
    }

    companion object {
        const val SHARE_TICKET_FILE_NAME_PREFIX = "share_ticket_"
        const val SHARE_TICKET_FILE_NAME_SUFFIX = ".png"

        const val TICKET_SYNC_INITIAL_DELAY_MILLISECONDS = 3000L
        const val TICKET_SYNC_RECURRING_DELAY_MILLISECONDS = 10000L

        /**
         * Creates the fragment with the flag stored in its arguments under the key
         * data_move_to_last_ticket.
         */
        @JvmStatic
        fun newInstance(moveToLastTicket: Boolean): TicketArchiveFragment =
            TicketArchiveFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("data_move_to_last_ticket", moveToLastTicket)
                arguments = bundle
            }
    }

    // id of the ticket that is currently being shared
    private var sharedTicketId: String = ""

    // --------------------------------------------------------------------------------------------
    // Handling share ticket and activity result
    // --------------------------------------------------------------------------------------------
    private val shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Called when the chooser returns, whatever the result. It logs the share, restores the
        // pager that was changed for the capture, redraws the pages and clears the stored id.
        LogHandler.sendTicketSharedEvent(sharedTicketId)
        restorePagerState()

        notifyPagerChanged()
        sharedTicketId = ""
    }

    /**
     * Runs on the main thread because the chooser is launched from there. It returns null without
     * launching when the fragment is detached.
     */
    private suspend fun launchShareChooser(ticketId: String, sendIntent: Intent) = withContext(Dispatchers.Main) {
        val context = context ?: return@withContext null
        val completionCallbackIntent = Intent(context, ShareCompletedReceiver::class.java)
            .apply {
                putExtra("intent_shared_ticket_id", ticketId)
            }
        // The chooser sends this broadcast to ShareCompletedReceiver, with the ticket id as an
        // extra, once the user picks a target. FLAG_UPDATE_CURRENT puts the latest ticket id into
        // a PendingIntent that already exists for request code 100.
        val pendingIntent = PendingIntent.getBroadcast(context, 100, completionCallbackIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        shareLauncher.launch(Intent.createChooser(sendIntent, null, pendingIntent.intentSender))
    }

    private fun takeScreenshotAndShare(ticketId: String, name: String) {
        // The capture needs the current page without the transformer's offset. The default page
        // limit and no transformer are in place until restorePagerState puts them back.
        ticketPager?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        ticketPager?.setPageTransformer(null)

        // Posting lets the pager lay out again without the transformer before it is drawn.
        ticketPager?.post {
            launchWithResumed(TakeScreenShotExceptionHandler(true, this)) {
                takeScreenShot(ticketId, name)
            }
        }
    }

    /**
     * The screenshot layout is shown and the scroll layout hidden only while the pager is drawn
     * into the bitmap. Afterward both are switched back, and the aztec view gets back the
     * visibility it had before.
     */
    private suspend fun takeScreenShot(ticketId: String, name: String) {
        val ticketLayout = rootView?.findViewById<NestedScrollView>(R.id.screenshotTicketLayout)
        val scrollViewLayout = rootView?.findViewById<ConstraintLayout>(R.id.scrollViewLayout)
        val rotatingImageView = rootView?.findViewById<LinearLayout>(R.id.aztecImageView_shared)
        val rotatingImageViewActualVisibility = rotatingImageView?.visibility

        // update visibilities for screenshot
        ticketLayout?.visibility = View.VISIBLE
        scrollViewLayout?.visibility = View.INVISIBLE
        rotatingImageView?.visibility = View.GONE

        val bitmap = captureBitmap(ticketPager!!)

        // reset visibilities
        ticketLayout?.visibility = View.INVISIBLE
        scrollViewLayout?.visibility = View.VISIBLE
        rotatingImageViewActualVisibility?.let {
            rotatingImageView?.visibility = it
        }

        shareTicketImage(ticketId, name, bitmap)
    }

    /**
     * Runs file work on the IO thread. For ticket id A1 it writes share_ticket_A1.png into the
     * cache directory, overwriting an earlier file for the same ticket.
     */
    private suspend fun shareTicketImage(ticketId: String, name: String, bitmap: Bitmap) = withContext(Dispatchers.IO) {
        LogHandler.logGAEvent(GAEvent.ShareTicket)
        sharedTicketId = ticketId

        val context = context ?: return@withContext null
        val fileName = SHARE_TICKET_FILE_NAME_PREFIX + ticketId + SHARE_TICKET_FILE_NAME_SUFFIX

        val cacheDir = File(context.cacheDir, "")
        cacheDir.mkdirs()

        val stream = FileOutputStream("$cacheDir/$fileName")

        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        stream.close()
        val file = File(context.cacheDir, "")
        val newFile = File(file, fileName)

        // The authority must match a FileProvider declared for it, and the file's directory must
        // be one that provider exposes; otherwise this throws IllegalArgumentException.
        val contentUri: Uri = FileProvider.getUriForFile(
            context,
            "no.jalderex.jalderex.provider",
            newFile
        )

        val share = Intent()
        share.action = Intent.ACTION_SEND
        // Gives the receiving app read access to the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.setDataAndType(contentUri, context.contentResolver.getType(contentUri))
        share.type = "image/*"

        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_title, name))
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_body))
        // The image itself is passed in EXTRA_STREAM, with a subject built from the ticket type
        // name.
        share.putExtra(Intent.EXTRA_STREAM, contentUri)

        launchShareChooser(ticketId, share)
    }

    private suspend fun deleteOldFiles() = withContext(Dispatchers.IO) {
        // Runs as a child of withContext, so the caller waits for it. Its exceptions go to
        // DeleteOldFilesExceptionHandler.
        launch(DeleteOldFilesExceptionHandler(true)) {
            val context = context ?: return@launch
            // Files last modified more than one day (86,400,000 ms) before now are removed.
            val cutoffMillis = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS

            // listFiles returns null if the directory cannot be read, and then nothing is deleted.
            // Only files with the share prefix are considered.
            File(context.cacheDir, "").listFiles()?.let { fileList ->
                for (file in fileList) {
                    if (file.name.startsWith(SHARE_TICKET_FILE_NAME_PREFIX)) {
                        if (file.lastModified() < cutoffMillis) {
                            Timber.d("Deleting old file: ${file.absolutePath}")
                            file.delete()
                        }
                    }
                }
            }
        }
    }
}
